package abs.view.rm.behavoir;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Offset behavior for scrolling content; flings are left to the content (the nested fling
 * callbacks keep their default answers).
 */
public class AbsFlingBehavior<V extends View> extends AbsBehavior<V> {

    public AbsFlingBehavior() {
    }

    /**
     * Form used when the behavior is built from inflated attributes; the no-arg form is for
     * creating it in code.
     */
    public AbsFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
