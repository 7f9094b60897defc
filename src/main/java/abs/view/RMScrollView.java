/*
 * A NestedScrollView marked as an RMLayout dependency that forwards only the vertical part of a
 * child's nested pre-scroll to its own parent.
 */
package abs.view;

import abs.view.rm.RMLayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class RMScrollView extends NestedScrollView implements RMLayout.IDependency
{
    public RMScrollView( Context context )
    {
        super( context );
    }

    public RMScrollView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public RMScrollView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public void onNestedPreScroll( View view, int dx, int dy, int[] consumed )
    {
        // Passing 0 for dx drops horizontal movement; whatever the parent uses is written into
        // consumed.
        dispatchNestedPreScroll( 0, dy, consumed, null );
    }
}
