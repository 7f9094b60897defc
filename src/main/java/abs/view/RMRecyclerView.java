/*
 * A RecyclerView that RMLayout can treat as a dependency; when a nested child pre-scrolls, it
 * passes only the vertical distance up to its own nested-scrolling parent.
 */
package abs.view;

import abs.view.rm.RMLayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RMRecyclerView extends RecyclerView implements RMLayout.IDependency
{
    public RMRecyclerView( Context context )
    {
        super( context );
    }

    public RMRecyclerView( Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
    }

    public RMRecyclerView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public void onNestedPreScroll( View view, int dx, int dy, int[] consumed )
    {
        // dx becomes 0, so horizontal movement is dropped; the parent fills consumed.
        dispatchNestedPreScroll( 0, dy, consumed, null );
    }
}
