/*
 * Drives a footer that loads more data when pulled upward, with offsets that grow more negative as
 * the pull gets larger. offsetChanged maps the live pull offset to states shown through a message
 * and a Lottie frame. offsetDeal picks the offset the footer rests at on release, and
 * offsetAnimEnd moves on to loading or back to normal once that motion ends. Loading calls
 * notifyRMLayout. success, failure and empty record whether more data exists, and pulling has
 * effect only while it does.
 */
package abs.view.rm;

import abs.ui.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Refresh More 的头部刷新 refreshHead 或底部更多 moreFooter
 */

@CoordinatorLayout.DefaultBehavior(IrmRM.Behavior.class)
public class RMMore extends IrmRM {

    private LottieAnimationView moreAnim;

    private TextView moreMessage;

    /**
     * Returned by offsetRest; success sets 0, failure rOffsetNormal, empty 0 or rOffsetNormal.
     */
    private int offsetRest;

    private int rOffsetIng;

    private int rOffsetNormal;

    private int rOffsetPrepare;

    private int rOffsetVary;

    private int animIng;

    private String messageIng;

    private int animPull;

    private String messagePull;

    private String messagePrepare;

    private String messageFailure;

    private String messageSuccess;

    private String messageEmpty;

    /**
     * Codes as set below: 0 normal, 1 pulling, 2 varying, 3 prepared, 4 loading, 10, 20 and 34
     * released from pull, vary and prepare, 40 result shown.
     */
    protected int state = 0;

    /**
     * Until success or failure sets it, offsetChanged ignores pulls and offsetDeal keeps offsets
     * at or above rOffsetNormal.
     */
    private boolean hasMore = false;

    public RMMore(Context context) {

        super(context);
    }

    public RMMore(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public RMMore(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**
     * Animations are kept as resource ids whose string values name Lottie assets; show resolves
     * them.
     */
    protected void bindView(Context context) {

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        inflate(context, R.layout.abs_rm_more, this);

        moreAnim = findViewById(R.id.abs_rm_more_anim);

        moreMessage = findViewById(R.id.abs_rm_more_message);

        animPull = R.string.abs_rm_more_anim_pull;
        animIng = R.string.abs_rm_more_anim_ing;

        messagePull = context.getResources().getString(R.string.abs_rm_more_message_pull);
        messagePrepare = context.getResources().getString(R.string.abs_rm_more_message_prepare);
        messageIng = context.getResources().getString(R.string.abs_rm_more_message_ing);
        messageFailure = context.getResources().getString(R.string.abs_rm_more_message_failure);
        messageSuccess = context.getResources().getString(R.string.abs_rm_more_message_success);
        messageEmpty = context.getResources().getString(R.string.abs_rm_more_message_empty);
    }

    /**
     * The footer pulls upward, so thresholds are negative. With a view height of 90: vary -90,
     * prepare -120, loading -90.
     */
    protected int offsetInit(int parentHeight, int viewHeight) {

        // Base value added to each relative offset in offsetChanged.
        aOffsetInit = parentHeight;

        rOffsetNormal = 0;
        rOffsetVary = -viewHeight;
        // Integer division truncates toward zero; a view height of 55 gives -55 * 4 / 3 = -73.
        rOffsetPrepare = rOffsetVary * 4 / 3;
        rOffsetIng = rOffsetVary;

        return aOffsetInit;
    }

    protected int offsetIng() {

        return rOffsetIng;
    }

    protected int offsetRest() {

        return offsetRest;
    }

    //onChanged offsetPull

    protected int offsetChanged(int offsetValue) {

        // Updates only while more data exists and state is below 10, so nothing redraws while
        // loading, after release or after a result. With height 90, -105 lies between -120 and -90
        // and gives vary((-105+90)/(-120+90)), which is 0.5.
        if (hasMore && state != 4 && state < 10) {

            if (offsetValue < rOffsetPrepare)
                prepare();

            else if (offsetValue < rOffsetVary)
                vary((float) (offsetValue - rOffsetVary) / (rOffsetPrepare - rOffsetVary));

            else if (offsetValue < rOffsetNormal)
                pull();

            else if (offsetValue == rOffsetNormal)
                normal();
        }

        // Converts the relative offset using the parent height, so -60 in a parent of 800 gives
        // 740.
        return offsetValue + aOffsetInit;
    }

    //onStop offsetPull

    protected int offsetDeal(int offsetValue) {

        if (hasMore) {

            if (state != 4) {

                // Released at or past prepare starts loading with state 34 and rests at
                // rOffsetIng. Between vary and prepare it snaps back with state 20, and a smaller
                // pull snaps back with state 10. Positive offsets are returned unchanged.
                if (offsetValue <= rOffsetPrepare) {
                    showWithState(messageIng, animIng, -1, 34);
                    offsetValue = rOffsetIng;
                } else if (offsetValue <= rOffsetVary) {
                    state = 20;
                    offsetValue = rOffsetNormal;
                } else if (offsetValue <= rOffsetNormal) {
                    showWithState(messagePull, animPull, 0.01f, 10);
                    offsetValue = rOffsetNormal;
                }
            } else {

                if (state == 40)
                    return offsetValue;

                // While loading, a pull past the loading offset is clamped to it, so -150 becomes
                // -90 for height 90.
                if (offsetValue < rOffsetIng)
                    offsetValue = rOffsetIng;
            }

        } else {

            if (state == 40)
                return offsetValue;

            // Without more data the footer can't be pulled up; any negative offset returns to
            // zero.
            if (offsetValue < rOffsetNormal)
                offsetValue = rOffsetNormal;
        }

        return offsetValue;
    }

    @Override
    protected void offsetAnimEnd() {

        // When the offset motion ends, 1 and 34 start loading, and 10 and 20 return to normal.
        // After a result, state drops silently to 0 when no more data exists, so later pulls stay
        // inert.
        if (state == 1 || state == 34)
            ing();

        else if (state == 10 || state == 20)
            normal();

        else if (state == 40) {

            if (!hasMore)
                state = 0;
            else
                normal();
        }
    }

    public void success() {

        hasMore = true;

        offsetRest = 0;

        moreAnim.setVisibility(VISIBLE);

        // Progress 1 shows the last frame. With isMutex the state keeps its value; otherwise it
        // becomes 40.
        showWithState(messageSuccess, animPull, 1, isMutex() ? -1 : 40);
    }

    public void empty(boolean hasData) {

        hasMore = false;

        // When hasData is true, offsetRest is zero; when false, the normal offset is used. Both are
        // 0 here, so they only differ if rOffsetNormal changes.
        offsetRest = hasData ? 0 : rOffsetNormal;

        // Empty hides the animation; success makes it visible again.
        moreAnim.setVisibility(GONE);

        showWithState(messageEmpty, animPull, 1, isMutex() ? -1 : 40);
    }

    public void failure() {

        hasMore = true;

        offsetRest = rOffsetNormal;

        showWithState(messageFailure, animPull, 1, isMutex() ? -1 : 40);
    }

    public void normal() {

        showWithState(messagePull, animPull, 0.01f, 0);
    }

    public void pull() {

        showWithState(messagePull, animPull, 0.01f, 1);
    }

    public void vary(float pullAnim) {

        state = 2;

        // Sets state directly and always redraws, because progress changes with each offset; zero
        // becomes 0.01 like the other pull frames.
        show(messagePull, animPull, pullAnim == 0 ? 0.01f : pullAnim);
    }

    public void prepare() {

        showWithState(messagePrepare, animPull, 1, 3);
    }

    public void ing() {

        notifyRMLayout();

        // notifyRMLayout runs before the loop starts; state 4 then blocks pull updates until a
        // result arrives.
        showWithState(messageIng, animIng, -1, 4);
    }

    private void showWithState(String text, int anim, float pullAnim, int crtState) {

        // A non-negative state redraws only when it differs, so repeated pull() calls during a
        // drag don't reset the animation; a negative value always redraws and leaves state alone.
        if (crtState >= 0) {

            if (state != crtState) {
                state = crtState;

                show(text, anim, pullAnim);
            }

        } else
            show(text, anim, pullAnim);
    }

    private void show(CharSequence text, int anim, float pullAnim) {

        moreMessage.setText(text);

        //이미 동작 중일때 loop일 경우는 그대로 동작
        if (pullAnim == -1) {

            if (!moreAnim.isAnimating()) {
                moreAnim.setAnimation(getContext().getResources().getString(anim), LottieAnimationView.CacheStrategy.Strong);
                moreAnim.loop(true);
                moreAnim.playAnimation();
            }
        } else {
            // Any other value shows a fixed frame of a non-looping animation, between 0 and 1.
            moreAnim.setAnimation(getContext().getResources().getString(anim), LottieAnimationView.CacheStrategy.Strong);
            moreAnim.loop(false);
            moreAnim.setProgress(pullAnim);
        }
    }

    @Override
    protected boolean refreshOrMore() {

        return false;
    }
}
