/*
 * Draws a full overlay for three load states: loading, empty and failure. Each state shows an
 * animation, a message and, for empty, an optional button. An animation is a string resource whose
 * value names either a Lottie .json asset or a drawable. The defaults come from bindDefault, and
 * the builder returned by bindProfile can replace them. The loading calls may notify an
 * RMLoadNotify listener and then block repeated loading until the view hides. success hides the
 * view after a short delay. empty and failure re-enable the layout, so a tap can either retry
 * loading or hide the view.
 */
package abs.view.rm;

import abs.kit.KitCheck;
import abs.kit.KitLog;
import abs.kit.KitResources;
import abs.ui.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 加载状态视图：加载中、空数据、加载失败
 */

public class RMLoad extends RelativeLayout {

    /**
     * Called when a loading pass that asked for notification starts, before its animation is set
     * up.
     */
    public interface RMLoadNotify {

        void onRMLoading();

    }

    /**
     * Run when the empty-state button is tapped.
     */
    public interface RMClickNotify {

        void onRMClick();

    }

    private View loadLayout;

    private RMLoadNotify rmLoadNotify;

    /**
     * String resource id whose value names the loading animation; show resolves it each time.
     */
    private int animIng;

    private String messageIng;

    /**
     * Name of the animation currently applied; show compares against it to avoid reloading the
     * same animation.
     */
    private String animIngName;

    public RMLoad(Context context) {

        this(context, null);
    }

    public RMLoad(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public RMLoad(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        bindView();

        bindDefault();
    }

    /**
     * Runs from the constructor after field initializers, so handler and goneRunnable already
     * exist when hide makes the view start invisible. Taps on the whole layout and on the button
     * both go through clickAll.
     */
    private void bindView() {

        hide();

        LayoutInflater.from(getContext()).inflate(R.layout.abs_load, this, true);

        loadLayout = findViewById(R.id.abs_load_layout);
        loadLayout.setOnClickListener(clickAll);

        loadAnim = findViewById(R.id.abs_load_anim);

        loadMessage = findViewById(R.id.abs_load_message);

        loadButton = findViewById(R.id.abs_load_button);
        loadButton.setOnClickListener(clickAll);
    }

    /**
     * Animations stay as resource ids, resolved later in show, while messages are turned into text
     * here.
     */
    private void bindDefault() {

        animIng = R.string.abs_rm_load_anim_ing;
        messageIng = getContext().getString(R.string.abs_rm_load_message_ing);

        animEmpty = R.string.abs_rm_load_anim_empty;
        messageEmpty = getContext().getString(R.string.abs_rm_load_message_empty);

        animFailure = R.string.abs_rm_load_anim_failure;
        messageFailure = getContext().getString(R.string.abs_rm_load_message_failure);
    }

    //builder

    public class ValueBuilder {

        protected RMLoad rmLoad;

        protected ValueBuilder(RMLoad rmLoad) {

            this.rmLoad = rmLoad;
        }

        public ValueBuilder build() {

            return this;
        }


    }

    public class IngBuilder extends FailureBuilder {

        protected IngBuilder(RMLoad rmLoad) {

            super(rmLoad);
        }

        public ValueBuilder loading(int r) {

            return loading(r, null);
        }

        public ValueBuilder loading(String msg) {

            return loading(0, msg);
        }

        /**
         * An id of zero or below, or an empty message, keeps the current value, so loading(0,
         * "Wait") changes only the text.
         */
        public ValueBuilder loading(int r, String msg) {

            if (r > 0)
                rmLoad.animIng = r;

            if (!KitCheck.isEmpty(msg))
                rmLoad.messageIng = msg;

            return this;
        }

    }

    public class FailureBuilder extends ValueBuilder {

        protected FailureBuilder(RMLoad rmLoad) {

            super(rmLoad);
        }

        public ValueBuilder failure(int r) {

            return failure(r, null);
        }

        public ValueBuilder failure(String msg) {

            return failure(0, msg);
        }

        public ValueBuilder failure(int r, String msg) {

            if (r > 0)
                rmLoad.animFailure = r;

            if (!KitCheck.isEmpty(msg))
                rmLoad.messageFailure = msg;

            return this;
        }

    }

    public class EmptyBuilder extends IngBuilder {

        protected EmptyBuilder(RMLoad rmLoad) {

            super(rmLoad);
        }

        public FailureBuilder empty(int r) {

            return empty(r, null, null, null);
        }

        public FailureBuilder empty(String msg) {

            return empty(0, msg, null, null);
        }

        public FailureBuilder empty(int r, String msg) {

            return empty(r, msg, null, null);
        }

        public FailureBuilder empty(int r, String msg, RMClickNotify click) {

            return empty(r, null, msg, click);
        }

        public FailureBuilder empty(String msg, String button, RMClickNotify click) {

            return empty(0, msg, button, click);
        }

        /**
         * Unlike the animation and message, button and click are always overwritten, so a null
         * button clears one set earlier.
         */
        public FailureBuilder empty(int r, String msg, String button, RMClickNotify click) {

            if (r > 0)
                rmLoad.animEmpty = r;

            if (!KitCheck.isEmpty(msg))
                rmLoad.messageEmpty = msg;

            rmLoad.buttonEmpty = button;
            rmLoad.clickEmpty = click;

            return this;
        }

    }

    public void bindRMLoadNotify(RMLoadNotify load) {

        rmLoadNotify = load;
    }

    /**
     * Builder levels narrow as calls chain: empty returns a FailureBuilder that offers only
     * failure, while loading and failure return a ValueBuilder that can only build.
     */
    public EmptyBuilder bindProfile(RMLoadNotify load) {

        bindRMLoadNotify(load);

        return new EmptyBuilder(this);
    }

    private LottieAnimationView loadAnim;

    private TextView loadMessage;

    private TextView loadButton;

    private String buttonEmpty;

    private RMClickNotify clickEmpty;

    private String messageEmpty;

    private int animEmpty;

    private int animFailure;

    private String messageFailure;

    /**
     * True while a loading pass is on screen; show ignores further loading requests until
     * goneRunnable or a non-loading show clears it.
     */
    private boolean animExecuting = false;

    /**
     * Set by the latest loading call; decides whether a tap on the enabled layout restarts loading
     * or just hides the view.
     */
    private boolean needNotify = true;

    private Handler handler = new Handler();

    /**
     * Shared by success, which posts it with a delay, and hide, which runs it at once; show
     * removes it, so a state shown meanwhile cancels a pending hide.
     */
    private Runnable goneRunnable = new Runnable() {

        @Override
        public void run() {

            animExecuting = false;

            setVisibility(INVISIBLE);
        }

    };

    /**
     * Each new animation disables the layout and only empty and failure enable it again, so the
     * layout branch runs from those states.
     */
    private OnClickListener clickAll = new OnClickListener() {

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.abs_load_layout) {

                if (needNotify)
                    loading(true);
                else
                    hide();

            } else if (view.getId() == R.id.abs_load_button) {

                if (clickEmpty != null)
                    clickEmpty.onRMClick();
            }

        }

    };

    public void loading() {

        loading(animIng, false);
    }

    public void loading(boolean notify) {

        loading(animIng, notify);
    }

    public void loading(int r, boolean notify) {

        loading(r, messageIng, notify);
    }

    public void loading(String msg, boolean notify) {

        loading(animIng, msg, notify);
    }

    public void loading(int r, String msg, boolean notify) {

        // The listener fires only when notify is set and no loading pass is running, and before
        // show, so it runs ahead of the animation starting.
        if (rmLoadNotify != null && notify && !animExecuting)
            rmLoadNotify.onRMLoading();

        needNotify = notify;

        show(r, msg, true);
    }

    public void success() {

        // Hides after 10 ms rather than at once; any show before then cancels it.
        handler.postDelayed(goneRunnable, 10);
    }

    public void empty() {

        empty(animEmpty);
    }

    public void empty(int r) {

        empty(r, messageEmpty, buttonEmpty, clickEmpty);
    }

    public void empty(String msg) {

        empty(animEmpty, msg, buttonEmpty, clickEmpty);
    }

    public void empty(int r, String msg) {

        empty(r, msg, buttonEmpty, clickEmpty);
    }

    public void empty(String button, RMClickNotify click) {

        empty(animEmpty, messageEmpty, button, click);
    }

    public void empty(String msg, String button, RMClickNotify click) {

        empty(animEmpty, msg, button, click);
    }

    public void empty(int r, String msg, String button, RMClickNotify click) {

        // show hides the button when the animation changes; it reappears only for non-empty button
        // text, and only then is the click callback replaced.
        show(r, msg);

        loadLayout.setEnabled(true);

        if (!KitCheck.isEmpty(button)) {
            loadButton.setVisibility(VISIBLE);
            loadButton.setText(button);

            clickEmpty = click;
        }

    }

    public void failure() {

        failure(animFailure);
    }

    public void failure(int r) {

        failure(r, messageFailure);
    }

    public void failure(String msg) {

        failure(animFailure, msg);
    }

    public void failure(int r, String msg) {

        show(r, msg);

        // Enabling the layout lets a tap reach clickAll to retry or hide.
        loadLayout.setEnabled(true);
    }

    public void hide() {

        // Runs synchronously, also clearing animExecuting.
        goneRunnable.run();
    }

    public void show() {

        setVisibility(VISIBLE);
    }

    private void show(int r, String msg) {

        show(r, msg, false);
    }

    private void show(int r, String msg, boolean loading) {

        // Drops loading requests while one is already running; empty and failure still get
        // through.
        if (animExecuting && loading)
            return;

        try {
            // r must name a string resource; an invalid id such as 0 throws NotFoundException,
            // caught below with nothing changed.
            String anim = getContext().getResources().getString(r);

            // When the same animation name is requested again, the message and button are left as
            // they were; only visibility, the loading flag and the pending hide are reset.
            if (!KitCheck.isEmpty(animIngName) && anim.equals(animIngName)) {

                animExecuting = loading;

                handler.removeCallbacks(goneRunnable);

                show();

                return;
            }

            animIngName = anim;

            animExecuting = loading;

            // Only a loading pass makes the view visible here; for empty and failure the
            // visibility is left as it was on this path.
            if (animExecuting)
                show();

            // Disabled so taps do nothing while the new state is set up; empty and failure
            // re-enable it after this returns.
            loadLayout.setEnabled(false);

            loadButton.setVisibility(INVISIBLE);

            handler.removeCallbacks(goneRunnable);

            loadMessage.setText(msg);

            // Clears the old drawable and Lottie playback so no frame of the previous state
            // remains.
            loadAnim.setImageDrawable(null);
            loadAnim.cancelAnimation();
            loadAnim.clearAnimation();

            if (anim.endsWith(".json")) {
                loadAnim.setAnimation(anim, LottieAnimationView.CacheStrategy.Strong);
                // Loading animations always loop; others loop only when the name ends in
                // loop.json, so "done.json" plays once.
                loadAnim.loop(loading || anim.endsWith("loop.json"));
                loadAnim.playAnimation();

            } else {
                // Any other name is looked up as a drawable; a result of zero or below leaves the
                // image empty.
                r = KitResources.drawableId(getContext(), anim);

                if (r > 0) {
                    Drawable drawable = getContext().getResources().getDrawable(r);

                    // Frame animations have to be started to run; other drawables are just
                    // displayed.
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;

                        loadAnim.setImageDrawable(animationDrawable);
                        animationDrawable.start();

                    } else
                        loadAnim.setImageDrawable(drawable);
                }
            }

        } catch (Resources.NotFoundException e) {
            // The message is logged with the error; the view keeps whatever was applied before the
            // exception.
            KitLog.e(msg + ">>>" + e.getMessage());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending hide so it doesn't run once the view is detached.
        handler.removeCallbacks(goneRunnable);

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consumes every touch that reaches this view so it doesn't fall through to views behind
        // the overlay.
        return true;
    }

}
