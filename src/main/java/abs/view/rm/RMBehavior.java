/*
 * Behavior for the scrolling content that turns overscroll at either end into a damped top/bottom
 * offset, then animates that offset to a target chosen by the refresh or more indicator.
 * totalUnconsumed holds the overscroll in undamped units. scrollOffset maps it to pixels, and
 * scrollUnconsumed inverts that when a gesture starts while already offset. A positive offset
 * belongs to the refresh side, a negative one to the more side. One shared ValueAnimator drives
 * release, refresh and reset, and every offset it sets reaches the indicators through their
 * dependency.
 */
package abs.view.rm;

import abs.kit.KitLog;
import abs.view.rm.behavoir.AbsFlingBehavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class RMBehavior extends AbsFlingBehavior<View> implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private IrmRM rmRefresh;
    private IrmRM rmMore;
    private ValueAnimator animator;
    /**
     * 1200 px; the damped offset approaches this bound but stays below it.
     */
    private int pullRange = 600 << 1;
    /**
     * Positive when pulled down at the top, negative when pushed up at the bottom; cleared when an
     * animation ends.
     */
    private float totalUnconsumed;

    public RMBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target,
                                       int nestedScrollAxes) {
        // Vertical gestures are refused while the animator runs, so a drag cannot fight an
        // animation in progress.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && (animator == null || !animator.isRunning());
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target,
                                       int nestedScrollAxes) {
        // Converting the current offset back keeps the first scrollOffset of the new gesture equal
        // to where the view already is.
        totalUnconsumed = scrollUnconsumed();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // While pulled down, an upward drag first shrinks the offset and consumes that part, and
        // only the rest scrolls the content.
        if (dy > 0 && totalUnconsumed > 0) {
            if (dy > totalUnconsumed) {
                // E.g. dy 50 with 30 remaining: the 30 is reported as consumed and 20 passes on.
                consumed[1] = (int) totalUnconsumed;
                totalUnconsumed = 0;
            } else {
                totalUnconsumed -= dy;
                consumed[1] = dy;
            }
            setTopAndBottomOffset(scrollOffset());
        } else if (dy < 0 && totalUnconsumed < 0) {
            // This is the mirror case at the bottom: for example, dy -50 with -30 remaining
            // consumes -30, and -20 passes on.
            if (dy < totalUnconsumed) {
                consumed[1] = (int) totalUnconsumed;
                totalUnconsumed = 0;
            } else {
                totalUnconsumed -= dy;
                consumed[1] = dy;
            }
            setTopAndBottomOffset(scrollOffset());
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Leftover scroll is subtracted, so a pull past the top (negative dy) grows a positive
        // total and the offset with it.
        if (dyUnconsumed != 0) {
            if (dyUnconsumed < 0) {
                totalUnconsumed -= dyUnconsumed;
                setTopAndBottomOffset(scrollOffset());
            } else {
                totalUnconsumed -= dyUnconsumed;
                setTopAndBottomOffset(scrollOffset());
            }
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        int offset = getTopAndBottomOffset();
        // A positive offset is handed to the refresh side and a negative one to the more side; at
        // zero nothing animates.
        if (offset > 0) {
            animateOffset(rmRefresh, offset);
        } else if (offset < 0) {
            animateOffset(rmMore, offset);
        }
    }


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // A fling with negative velocity when the content cannot scroll down is consumed here and
        // never reaches the content. So is a fling with positive velocity when it cannot scroll up
        // and the view is offset down.
        if (!ViewCompat.canScrollVertically(target, 1) && velocityY < 0) {
            KitLog.e("\u5e95\u90e8 & \u5411\u4e0b\u5228");
            //底部向下划
            return true;
        } else if (!ViewCompat.canScrollVertically(target, -1) && velocityY > 0 && getTopAndBottomOffset() > 0) {
            KitLog.e("\u9876\u90e8 & \u5411\u4e0a\u5228");
            //顶部向上划
            return true;
        } else {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    private void animateOffset(IrmRM irmRM, int offset) {
        // A missing, disabled or mutexed indicator sends the offset back to 0, with no indicator
        // listening.
        if (irmRM == null || !irmRM.isEnable() || irmRM.isMutex()) {
            animateOffset(0, null);
        } else {
            animateOffset(irmRM.offsetDeal(offset), irmRM);
        }
    }

    private void animateOffset(int offset, Animator.AnimatorListener listener) {
        int current = getTopAndBottomOffset();
        // Equal endpoints get the start nudged by 1 px, so 0 to 0 runs as 1 to 0.
        if (current == offset) {
            current = current + 1;
        }
        // The animator is created once and reused. This behavior listens to it permanently, while
        // indicator listeners are added per call and remove themselves on end or cancel.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.addUpdateListener(this);
            animator.addListener(this);
        } else {
            if (animator.isRunning()) {
                // Cancelling makes the previous call's indicator detach itself before the next
                // listener is added.
                animator.cancel();
            }
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.setIntValues(current, offset);
        animator.start();
    }

    private int scrollOffset() {
        boolean atBottom = getTopAndBottomOffset() < 0;
        int ratio = atBottom ? -1 : 1;
        // offset = pullRange * (1 - e^(-total / (2 * pullRange))), mirrored by ratio at the
        // bottom; for example, a total of 2400 gives 1200 * (1 - e^-1), about 758.
        return ratio * (int) (pullRange * (1 - Math.exp(-(ratio * totalUnconsumed / pullRange / 2f))));
    }

    private int scrollUnconsumed() {
        boolean atBottom = getTopAndBottomOffset() < 0;
        int ratio = atBottom ? -1 : 1;
        // This inverts scrollOffset: total = -2 * pullRange * ln(1 - offset / pullRange). For
        // example, an offset of 758 gives about 2397.
        return ratio * (int) (-Math.log(1 - (ratio * getTopAndBottomOffset()) / (float) pullRange) * pullRange * 2);
    }

    public void bindRMRefresh(IrmRM irmRMRefresh) {
        this.rmRefresh = irmRMRefresh;
    }

    public void bindRMMore(IrmRM irmRMMore) {
        this.rmMore = irmRMMore;
    }


    /**
     * Called by RMLayout; animates to the refresh indicator's loading offset, with that indicator
     * listening.
     */
    void refresh() {
        if (IrmRM.isValid(rmRefresh)) {
            animateOffset(rmRefresh.offsetIng(), rmRefresh);
        }
    }

    /**
     * Refresh is chosen whenever it is valid, otherwise more. The refresh side targets the smaller
     * of the current and rest offsets, and the more side targets the larger.
     */
    void reset() {
        int offset = getTopAndBottomOffset();
        if (IrmRM.isValid(rmRefresh)) {
            int restOffset = rmRefresh.offsetRest();
            if (offset < restOffset) {
                animateOffset(offset, rmRefresh);
            } else {
                animateOffset(restOffset, rmRefresh);
            }
        } else if (IrmRM.isValid(rmMore)) {
            int restOffset = rmMore.offsetRest();
            if (offset < restOffset) {
                animateOffset(restOffset, rmMore);
            } else {
                animateOffset(offset, rmMore);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The next gesture starts from zero, and onNestedScrollAccepted then rebuilds the total
        // from the offset.
        totalUnconsumed = 0;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Each animated value becomes the offset, which in turn moves the dependent indicators.
        setTopAndBottomOffset((Integer) animator.getAnimatedValue());
    }
}
