/*
 * Drives a header that refreshes when pulled down, using positive offsets derived from the header
 * height. It uses the same state codes as RMMore. offsetChanged updates the message and Lottie
 * frame during a drag, offsetDeal chooses the resting offset on release, and offsetAnimEnd starts
 * loading or returns to normal. Unlike the footer, pulling is always allowed, and the header
 * always rests at offset 0.
 */
package abs.view.rm;

import abs.kit.KitSystem;
import abs.ui.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Refresh More 的头部刷新 refreshHead 或底部更多 moreFooter
 */

@CoordinatorLayout.DefaultBehavior(IrmRM.Behavior.class)
public class RMRefresh extends IrmRM {

    private LottieAnimationView refreshAnim;

    private ImageView refreshAd;

    private TextView refreshMessage;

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
     * 0 normal, 1 pulling, 2 varying, 3 prepared, 4 loading, 10, 20 and 34 released, 40 result
     * shown.
     */
    protected int state = 0;

    public RMRefresh(Context context) {

        super(context);
    }

    public RMRefresh(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public RMRefresh(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    protected void bindView(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.abs_rm_refresh, this);

        refreshAnim = findViewById(R.id.abs_rm_refresh_anim);

        refreshMessage = findViewById(R.id.abs_rm_refresh_message);

        // offsetInit derives every threshold from this value, so bindView must run before
        // offsetInit.
        rOffsetIng = KitSystem.dimensionPixelSize(R.dimen.abs_rm_refresh_height);

        animPull = R.string.abs_rm_refresh_anim_pull;
        animIng = R.string.abs_rm_refresh_anim_ing;

        messagePull = context.getResources().getString(R.string.abs_rm_refresh_message_pull);
        messagePrepare = context.getResources().getString(R.string.abs_rm_refresh_message_prepare);
        messageIng = context.getResources().getString(R.string.abs_rm_refresh_message_ing);
        messageSuccess = context.getResources().getString(R.string.abs_rm_refresh_message_success);
        messageFailure = context.getResources().getString(R.string.abs_rm_refresh_message_failure);
        messageEmpty = context.getResources().getString(R.string.abs_rm_refresh_message_empty);

        // Draws the first pull frame and message so the header isn't blank before the first drag.
        show(messagePull, animPull, 0.01f);
    }

    public ImageView getAdImageView() {

        return refreshAd;
    }

    protected int offsetInit(int parentHeight, int viewHeight) {

        // The header starts shifted up by its own height, hiding it until pulled.
        aOffsetInit = -viewHeight;

        rOffsetNormal = 0;

        rOffsetVary = rOffsetIng;
        // With rOffsetIng 150, vary is 150 and prepare 200, and loading rests at 150.
        rOffsetPrepare = rOffsetIng * 4 / 3;

        return aOffsetInit;
    }

    protected int offsetIng() {

        return rOffsetIng;
    }

    //onChanged offsetPull

    protected int offsetChanged(int offsetValue) {

        // Skips states 4 and above 9. With prepare 200 and vary 150, offset 175 calls vary(0.5), 1
        // to 149 call pull(), 0 calls normal(), and negative values do nothing.
        if (state != 4 && state < 10) {

            if (offsetValue >= rOffsetPrepare)
                prepare();

            else if (offsetValue >= rOffsetVary)
                vary((float) (offsetValue - rOffsetVary) / (rOffsetPrepare - rOffsetVary));

            else if (offsetValue > rOffsetNormal)
                pull();

            else if (offsetValue == rOffsetNormal)
                normal();
        }

        // With header height 150, offset 0 returns -150 and the loading offset 150 returns 0.
        return offsetValue + aOffsetInit;
    }

    //onStop offsetPull

    protected int offsetDeal(int offsetValue) {

        if (state != 4) {

            // At or past prepare, loading starts with state 34 and the header rests at rOffsetIng.
            // Between vary and prepare it snaps back with state 20; any smaller offset snaps back
            // with state 10.
            if (offsetValue >= rOffsetPrepare) {
                showWithState(messageIng, animIng, -1, 34);
                offsetValue = rOffsetIng;
            } else if (offsetValue >= rOffsetVary) {
                state = 20;
                offsetValue = rOffsetNormal;
            } else {
                showWithState(messagePull, animPull, 0.01f, 10);
                offsetValue = rOffsetNormal;
            }

        } else {

            if (state == 40)
                return offsetValue;

            // While loading, the header can't be pulled beyond rOffsetIng.
            if (offsetValue >= rOffsetIng)
                offsetValue = rOffsetIng;
        }

        return offsetValue;
    }

    @Override
    protected void offsetAnimEnd() {

        // 0, 1 and 34 start loading. The remaining multiples of ten (10, 20 and 40) return to
        // normal, and 2, 3 and 4 do nothing.
        if (state == 0)
            ing();

        else if (state == 1 || state == 34)
            ing();

        else if (state % 10 == 0)
            normal();
    }

    public void success() {

        // State 40 holds the last pull frame and the message until offsetAnimEnd returns to
        // normal.
        showWithState(messageSuccess, animPull, 1, 40);
    }

    public void empty(boolean hasData) {

        // With hasData set, the success message is shown instead of the empty message.
        showWithState(hasData ? messageSuccess : messageEmpty, animPull, 1, 40);
    }

    public void failure() {

        showWithState(messageFailure, animPull, 1, 40);
    }

    public void normal() {

        showWithState(messagePull, animPull, 0.01f, 0);
    }

    public void pull() {

        showWithState(messagePull, animPull, 0.01f, 1);
    }

    public void vary(float pullAnim) {

        state = 2;

        // Always redraws because progress changes with each offset; zero becomes 0.01.
        show(messagePull, animPull, pullAnim == 0 ? 0.01f : pullAnim);
    }

    public void prepare() {

        showWithState(messagePrepare, animPull, 1, 3);
    }

    public void ing() {

        // Notifies first; state 4 then blocks live pull updates.
        notifyRMLayout();

        showWithState(messageIng, animIng, -1, 4);
    }

    private void showWithState(String text, int anim, float pullAnim, int crtState) {

        // Non-negative states redraw only on change; a negative value always redraws.
        if (crtState >= 0) {

            if (state != crtState) {
                state = crtState;

                show(text, anim, pullAnim);
            }

        } else
            show(text, anim, pullAnim);
    }

    private void show(String text, int anim, float pullAnim) {

        refreshMessage.setText(text);

        //이미 동작 중일때 loop일 경우는 그대로 동작
        if (pullAnim == -1) {

            if (!refreshAnim.isAnimating()) {
                refreshAnim.setAnimation(getContext().getResources().getString(anim), LottieAnimationView.CacheStrategy.Strong);
                refreshAnim.loop(true);
                refreshAnim.playAnimation();
            }
        } else {
            // Other values show a fixed frame of a non-looping animation.
            refreshAnim.setAnimation(getContext().getResources().getString(anim), LottieAnimationView.CacheStrategy.Strong);
            refreshAnim.loop(false);
            refreshAnim.setProgress(pullAnim);
        }
    }

    @Override
    protected int offsetRest() {

        // The header rests at offset 0 whatever the result.
        return 0;
    }

    @Override
    protected boolean refreshOrMore() {

        return true;
    }

}
