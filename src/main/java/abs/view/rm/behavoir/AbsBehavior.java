package abs.view.rm.behavoir;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior that moves its view vertically by an offset from the place the parent laid it out at;
 * the offset is kept and put back after every layout.
 */
public class AbsBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private V offsetView;
    private int layoutTop;
    private int offsetTop;

    public AbsBehavior() {
    }

    public AbsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The parent places the child first, and that top is the base the offset is measured from.
        parent.onLayoutChild(child, layoutDirection);
        offsetView = child;
        layoutTop = child.getTop();
        applyOffset();
        // true tells CoordinatorLayout that the child is laid out, so it skips the default layout.
        return true;
    }

    /**
     * @return true when the offset changed
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (offsetTop == offset) {
            return false;
        }
        offsetTop = offset;
        // Before the first layout the offset is only stored; onLayoutChild applies it later.
        if (offsetView != null) {
            applyOffset();
        }
        return true;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    private void applyOffset() {
        // Moves by the wanted offset minus the current one, so a repeated call does nothing.
        // Example: layoutTop 100, top 130 and offset 50 move the view by 20.
        ViewCompat.offsetTopAndBottom(offsetView, offsetTop - (offsetView.getTop() - layoutTop));
    }
}
