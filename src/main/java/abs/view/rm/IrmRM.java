/*
 * Abstract base for a refresh or load-more indicator that sits in a CoordinatorLayout and follows
 * the content view carrying an RMBehavior. Its default Behavior places it once at first layout
 * through offsetInit, then maps each content offset through offsetChanged. Subclasses give the
 * direction flag and the offsets RMBehavior animates to (offsetDeal, offsetIng, offsetRest). The
 * enable and mutex flags decide whether the indicator takes part, and isValid combines them.
 */
package abs.view.rm;

import abs.view.rm.behavoir.AbsBehavior;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

@CoordinatorLayout.DefaultBehavior(IrmRM.Behavior.class)
public abstract class IrmRM extends LinearLayout implements Animator.AnimatorListener {

    private RMLayout.RMLayoutNotify rmLayoutNotify;
    private boolean refreshOrMore;
    /**
     * -1 means not yet placed, so offsetInit runs only while it holds -1 and the Behavior then
     * stores the result here.
     */
    protected int aOffsetInit = -1;
    private boolean enable = true;
    /**
     * Set by RMLayout while the opposite indicator is loading, and forced to !enable by enable().
     * A mutexed view fails isValid and the Behavior's dependency check.
     */
    private boolean mutex = false;

    /**
     * Null counts as invalid rather than throwing, so callers can pass an indicator that was never
     * bound.
     */
    protected static boolean isValid(IrmRM irmRM) {
        return irmRM != null && irmRM.isEnable() && !irmRM.isMutex();
    }

    protected static void mutex(IrmRM irmRM, boolean mutex) {
        if (irmRM != null) {
            irmRM.mutex(mutex);
        }
    }

    public static class Behavior extends AbsBehavior<IrmRM> {

        private RMBehavior rmBehavior;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, IrmRM child, int layoutDirection) {
            final boolean onLayout = super.onLayoutChild(parent, child, layoutDirection);
            // Usable height is the parent's height minus its vertical padding. For example, a 1000
            // px parent with 20 px top and bottom padding passes 960, together with the child's
            // own height.
            if (child.aOffsetInit == -1) {
                final int height = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
                final int offset = child.offsetInit(height, child.getHeight());
                child.aOffsetInit = offset;
                super.setTopAndBottomOffset(offset);
            }
            return onLayout;
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, IrmRM child, View dependency) {
            // The RMBehavior is taken from the first candidate view and cached. If that view has
            // none, it stays null and is looked up again on the next call.
            if (rmBehavior == null) {
                rmBehavior = getBehavior(dependency);
            }
            // Returning false while disabled or mutexed means this indicator is not moved by the
            // content's offset changes.
            return dependency instanceof RMLayout.IDependency && child.isEnable() && !child.isMutex() && rmBehavior != null;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, IrmRM child, View dependency) {
            // rmBehavior is set here, because a dependency is only reported once it is non-null;
            // its offset passes through offsetChanged to give this view's own offset.
            return setTopAndBottomOffset(child.offsetChanged(rmBehavior.getTopAndBottomOffset()));
        }

        private RMBehavior getBehavior(View view) {
            // The cast assumes the view is a direct child of a CoordinatorLayout.
            final CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            final CoordinatorLayout.Behavior behavior = clp.getBehavior();
            if (behavior instanceof RMBehavior) {
                return (RMBehavior) behavior;
            }
            return null;
        }
    }

    public IrmRM(Context context) {
        this(context, null);
    }

    public IrmRM(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IrmRM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read before bindView, during the base constructor, so subclass fields with initialisers
        // are not yet set when these overrides run.
        refreshOrMore = refreshOrMore();
        bindView(context);
    }

    public boolean isRefreshOrMore() {
        return refreshOrMore;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Disabling also sets mutex and makes the view INVISIBLE, which keeps its layout space;
     * enabling clears mutex again.
     */
    public void enable(boolean enable) {
        if (this.enable == enable) {
            requestLayout();
        }
        this.enable = enable;
        this.mutex = !enable;
        if (!enable) {
            this.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(this, INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(this, VISIBLE);
        }
    }

    public boolean isMutex() {
        return mutex;
    }

    public void mutex(boolean mutex) {
        this.mutex = mutex;
    }

    public void bindIrmRMNotify(RMLayout.RMLayoutNotify rmLayoutNotify) {
        this.rmLayoutNotify = rmLayoutNotify;
    }

    /**
     * In RMLayout the bound listener is its rmTransitNotify, which receives this view's direction.
     */
    protected void notifyRMLayout() {
        if (rmLayoutNotify != null) {
            rmLayoutNotify.onRMLoading(refreshOrMore);
        }
    }

    protected abstract boolean refreshOrMore();

    protected abstract void bindView(Context context);

    protected abstract int offsetInit(int parentHeight, int viewHeight);

    protected abstract int offsetChanged(int dy);

    protected abstract int offsetDeal(int offset);

    protected abstract int offsetIng();

    protected abstract int offsetRest();

    protected abstract void offsetAnimEnd();

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // offsetAnimEnd runs only on a normal end. Both end and cancel detach this view, since
        // RMBehavior adds it again as a listener for each animation it starts.
        offsetAnimEnd();
        animation.removeListener(this);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        animation.removeListener(this);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    public abstract void empty(boolean hasData);

    public abstract void failure();

    public abstract void success();

    /**
     * Null unless a subclass overrides it.
     */
    public ImageView getAdImageView() {
        return null;
    }
}
