/*
 * CoordinatorLayout that ties a content child using RMBehavior to optional refresh and more
 * indicators and an RMLoad overlay, and exposes the load lifecycle to callers. onFinishInflate
 * sorts children by their behavior and throws without an RMBehavior. bindLoad then creates or
 * toggles the indicators and stores the caller's notifier. Load starts pass through
 * rmTransitNotify, which mutexes the opposite indicator before forwarding. success, failure and
 * empty cancel any touch in progress, notify the parts, animate the offset back and clear both
 * mutex flags.
 */
package abs.view.rm;

import abs.kit.KitLog;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RMLayout extends CoordinatorLayout {

    /**
     * Marker only; IrmRM.Behavior depends solely on views that implement it.
     */
    public interface IDependency {

    }

    public interface RMLayoutNotify {
        void onRMLoading(boolean refreshOrMore);
    }

    private RMLayoutNotify rmLayoutNotify;
    private IrmRM rmRefresh;
    private IrmRM rmMore;

    /**
     * A starting refresh mutexes more, and a starting more mutexes refresh, but only when the
     * starting side is valid. Nothing is mutexed or forwarded until a caller's notifier is bound.
     */
    private RMLayoutNotify rmTransitNotify = new RMLayoutNotify() {
        @Override
        public void onRMLoading(boolean refreshOrMore) {
            if (rmLayoutNotify != null) {
                if (refreshOrMore) {
                    if (IrmRM.isValid(rmRefresh)) {
                        mutex(false, true);
                    }
                } else {
                    if (IrmRM.isValid(rmMore)) {
                        mutex(true, false);
                    }
                }
                rmLayoutNotify.onRMLoading(refreshOrMore);
            }
        }
    };

    private RMLoad rmLoad;
    private RMBehavior rmBehavior;

    public RMLayout(Context context) {
        super(context);
    }

    public RMLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RMLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void mutex(boolean refresh, boolean more) {
        IrmRM.mutex(rmRefresh, refresh);
        IrmRM.mutex(rmMore, more);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child scan runs once; later calls keep the first result.
        if (rmBehavior == null) {
            Behavior behavior;
            ViewGroup.LayoutParams lp;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof RMLoad) {
                    rmLoad = (RMLoad) child;
                } else {
                    lp = child.getLayoutParams();
                    if (lp instanceof LayoutParams) {
                        behavior = ((LayoutParams) lp).getBehavior();
                        if (behavior == null) {
                            try {
                                // Children with no explicit behavior get one from their class's
                                // DefaultBehavior annotation. A class without it throws inside the
                                // try, which is only logged, and that child is left unclassified.
                                behavior = child.getClass().getAnnotation(DefaultBehavior.class).value().newInstance();
                            } catch (Exception e) {
                                KitLog.w("DefaultBehavior newInstance error:" + e.getMessage());
                            }
                        }
                        if (behavior instanceof RMBehavior) {
                            rmBehavior = ((RMBehavior) behavior);
                        } else if (behavior instanceof IrmRM.Behavior) {
                            IrmRM irmRM = (IrmRM) child;
                            // Direction picks the slot, so a later indicator of the same direction
                            // replaces an earlier one.
                            if (irmRM.isRefreshOrMore()) {
                                rmRefresh = irmRM;
                            } else {
                                rmMore = irmRM;
                            }
                        }
                    }
                }
            }

            if (rmBehavior == null) {
                throw new RuntimeException("must has view with RMBehavior");
            }
            if (rmRefresh != null) {
                rmBehavior.bindRMRefresh(rmRefresh);
            }
            // Adds an RMLoad on top when none was inflated, so bindLoad and refresh can call
            // rmLoad directly.
            checkBindLoad();
            if (rmMore != null) {
                rmBehavior.bindRMMore(rmMore);
            }
        }
    }

    private MotionEvent lastMoveEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A copy is kept, as the framework recycles the event, so a load result can later send
            // a matching cancel for the gesture still in progress.
            lastMoveEvent = MotionEvent.obtain(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastMoveEvent = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Cancels the ongoing touch.
     */
    private void cancelEvent() {
        if (lastMoveEvent == null) {
            return;
        }
        MotionEvent event = lastMoveEvent;
        lastMoveEvent = null;
        // The synthetic cancel reuses the last move's down time and position, stamped one
        // long-press timeout later, so children treat it as ending that same gesture.
        long timeout = ViewConfiguration.getLongPressTimeout();
        long eventTime = event.getEventTime() + timeout;
        super.dispatchTouchEvent(MotionEvent.obtain(event.getDownTime(), eventTime,
                MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), event.getMetaState()));
    }

    private void checkBindRefresh(boolean refresh) {
        // A default indicator is created only when one is requested and none exists; an existing
        // one is just enabled or disabled. Index 0 draws it beneath the other children.
        if (rmRefresh == null && refresh) {
            rmRefresh = new RMRefresh(getContext());
            rmRefresh.bindIrmRMNotify(rmTransitNotify);
            LayoutParams lp = new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(rmRefresh, 0, lp);
            rmBehavior.bindRMRefresh(rmRefresh);
        } else if (rmRefresh != null) {
            rmRefresh.enable(refresh);
        }
    }

    private void checkBindLoad() {
        if (rmLoad == null) {
            rmLoad = new RMLoad(getContext());
            LayoutParams lp = new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(rmLoad, lp);
        }
    }

    private void checkBindMore(boolean more) {
        // Mirrors checkBindRefresh for the more side.
        if (rmMore == null && more) {
            rmMore = new RMMore(getContext());
            rmMore.bindIrmRMNotify(rmTransitNotify);

            LayoutParams lp = new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(rmMore, 0, lp);
            rmBehavior.bindRMMore(rmMore);
        } else if (rmMore != null) {
            rmMore.enable(more);
        }
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * With load true the RMLoad overlay shows loading. Otherwise a valid refresh indicator
     * animates, or else the caller is told directly that a refresh started.
     */
    public void refresh(boolean load) {
        if (load) {
            rmLoad.loading(true);
        } else if (IrmRM.isValid(rmRefresh)) {
            rmBehavior.refresh();
        } else {
            rmTransitNotify.onRMLoading(true);
        }
    }

    public ImageView getRefreshAd() {
        // An ad image is asked for only when the indicator is an RMRefresh.
        if(rmRefresh!=null && rmRefresh instanceof RMRefresh){
            return rmRefresh.getAdImageView();
        }
        return null;
    }

    public ImageView getMoreAd() {
        if(rmMore!=null && rmMore instanceof RMRefresh){
            return rmMore.getAdImageView();
        }
        return null;
    }

    public void success() {
        // The touch still in progress is cancelled first, so a finger still down cannot keep
        // dragging into the reset.
        cancelEvent();
        if (IrmRM.isValid(rmRefresh)) {
            rmRefresh.success();
        }
        // More is notified whenever it is enabled, even if mutexed; refresh must also be
        // unmutexed.
        if (rmMore != null && rmMore.isEnable()) {
            rmMore.success();
        }
        if (rmLoad != null) {
            rmLoad.success();
        }
        // Reset runs before the mutex flags clear, so it still picks the side that was loading.
        rmBehavior.reset();
        mutex(false, false);
    }

    public void failure() {
        cancelEvent();
        if (IrmRM.isValid(rmRefresh)) {
            rmRefresh.failure();
        }
        if (rmMore != null && rmMore.isEnable()) {
            rmMore.failure();
        }
        if (rmLoad != null) {
            rmLoad.failure();
        }
        rmBehavior.reset();
        mutex(false, false);
    }

    public void empty(boolean hasData) {
        cancelEvent();
        if (IrmRM.isValid(rmRefresh)) {
            rmRefresh.empty(hasData);
        }
        if (rmMore != null && rmMore.isEnable()) {
            rmMore.empty(hasData);
        }
        if (rmLoad != null) {
            rmLoad.empty();
        }
        rmBehavior.reset();
        mutex(false, false);
    }

    public void empty() {
        empty(false);
    }

    public void hideRMLoad() {
        if (rmLoad != null) {
            rmLoad.hide();
        }
    }

    public void showRMLoad() {
        if (rmLoad != null) {
            rmLoad.show();
        }
    }


    public RMLoad.EmptyBuilder bothLoad(RMLayoutNotify notify){
        // bothLoad, onlyRefresh, onlyMore and noneLoad each fix the two flags of bindLoad.
        return bindLoad(true,true,notify);
    }

    public RMLoad.EmptyBuilder onlyRefresh(RMLayoutNotify notify) {
        return bindLoad(true,false,notify);
    }

    public RMLoad.EmptyBuilder onlyMore(RMLayoutNotify notify){
        return bindLoad(false,true,notify);
    }

    public RMLoad.EmptyBuilder noneLoad(RMLayoutNotify notify){
        return bindLoad(false,false,notify);
    }

    /**
     * rmLoad is already set here by onFinishInflate's checkBindLoad. Loads started from the
     * overlay are reported as a refresh, and the more indicator is set up after the profile is
     * bound.
     */
    public RMLoad.EmptyBuilder bindLoad(boolean refresh, boolean more, RMLayoutNotify rmLayoutNotify) {
        this.rmLayoutNotify = rmLayoutNotify;
        checkBindRefresh(refresh);
        RMLoad.EmptyBuilder emptyBuilder = rmLoad.bindProfile(new RMLoad.RMLoadNotify() {
            @Override
            public void onRMLoading() {
                rmTransitNotify.onRMLoading(true);
            }
        });
        checkBindMore(more);
        return emptyBuilder;
    }
}
