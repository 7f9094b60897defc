package abs.ui;

import abs.kit.KitPermission;
import abs.kit.KitStatus;
import abs.kit.KitSystem;
import abs.view.Prompt;
import abs.view.Toolbar;
import abs.view.rm.RMLoad;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * abs framework base activity
 */
public abstract class AbsUI extends FragmentActivity implements Toolbar.OnToolbarBackListener, Toolbar.OnToolbarMenuListener, Toolbar.OnToolbarSpareListener, RMLoad.RMLoadNotify {


    /**
     * final method
     *
     * @param res ui
     */
    @Override
    public final void setContentView(final int res) {
        // The layout is inflated without a parent, so root layout attributes in the XML get no
        // parent to apply them; the content is laid out with the params chosen in the
        // three-argument overload instead.
        setContentView(getLayoutInflater().inflate(res, null));
    }

    /**
     * final method
     *
     * @param view ui
     */
    @Override
    public final void setContentView(final View view) {
        // Passing null makes the content fill the area as MATCH_PARENT in both directions.
        setContentView(view, null);
    }

    /**
     * final method
     *
     * @param view   content view
     * @param params layout params, MATCH_PARENT MATCH_PARENT when null
     */
    @Override
    public final void setContentView(final View view, ViewGroup.LayoutParams params) {
        // super
        super.setContentView(R.layout.abs_ui);
        // find content
        FrameLayout contentFrame = findViewById(android.R.id.content);
        // Fallback lookup through the decor view in case the activity-level lookup returns null.
        if (contentFrame == null) {
            contentFrame = getWindow().getDecorView().findViewById(android.R.id.content);
        }
        // content layout params
        FrameLayout.LayoutParams layoutParams;
        // Non-null params must be FrameLayout.LayoutParams, or the cast below throws
        // ClassCastException.
        if (params == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = (FrameLayout.LayoutParams) params;
        }
        // 找到相关组件
        this.toolbar = findViewById(R.id.abs_toolbar);
        // The toolbar and load view come from R.layout.abs_ui, so they exist only after the
        // super.setContentView call above. Every toolbar and loading method below needs
        // setContentView to have run first.
        loadView = findViewById(R.id.abs_load);
        // The builder returned by bindUILoad is not used here.
        bindUILoad(loadView.bindProfile(this));
        // 外部添加UI
        Toolbar.Builder titleBuilder = bindUIToolbar(new Toolbar.TitleBuilder(this));
        // 监听
        toolbar.bindToolbarBackListener(this);
        // Listeners are bound before the subclass can interact, so back, menu and spare clicks
        // reach the overridable onXxxClick methods.
        toolbar.bindToolbarMenuListener(this);
        toolbar.bindToolbarSpareListener(this);
        // content
        contentView = view;
        // status bar
        if (bindStatusTranslucent()) {
            // With a translucent status bar the content draws under it, so the toolbar height is
            // resized to include the top inset.
            KitStatus.setTranslucentForImageView(this, 0, null);
            // 设置toolbar上边距
            toolbar.resizeHeight(true);
        } else {
            toolbar.resizeHeight(false);
        }
        // The original top padding must be saved before setToolbarVisibility(true) adds the
        // toolbar height. For example, padding 8 and toolbar height 48 give padding 56 when
        // shown and 8 again when hidden. It is saved even when no title builder is returned, as a
        // later button setter shows the toolbar.
        contentPaddingTop = contentView.getPaddingTop();
        // title
        if (null != titleBuilder) {
            toolbar.bindValue(titleBuilder);
            setToolbarVisibility(true);
        }
        // can work
        try {
            // Only a ViewGroup supports these calls. For any other root view the cast throws and
            // the exception is ignored.
            ViewGroup viewGroup = ((ViewGroup) contentView);
            // setClipToPadding(false) lets scrolling content pass under the toolbar padding
            // instead of being cut off at it.
            viewGroup.setClipToPadding(false);
            viewGroup.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            // 如果绑定了非布局元素，那么将会失败
        }
        // add content
        view.setLayoutParams(layoutParams);
        // Index 0 puts the content below the toolbar and load view already in the frame, so they
        // draw on top of it.
        contentFrame.addView(view, 0, layoutParams);
    }

    /**
     * status bar
     */
    public boolean bindStatusTranslucent() {
        // Subclasses can override this; by default it reads the boolean resource.
        return getResources().getBoolean(R.bool.abs_window_status_translucent);
    }

    /**
     * final method
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // super
        super.onCreate(savedInstanceState);
        // full screen
        if (bindFullScreen()) {
            // 设置全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // requestWindowFeature must come before any content is set, which is why this runs
            // before setContentView below.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // ui create
        KitSystem.uiCreate(this);
        // 初始化View
        setContentView(bindUILayout());
        // 绑定数据
        bindUIValue(savedInstanceState);
    }

    /**
     * create view --> start
     */
    private View contentView;

    /**
     * --> 添加内容后最开始时控件的内边距
     */
    private int contentPaddingTop;

    /**
     * get ui
     */
    public AbsUI getUI() {
        return this;
    }

    /**
     * full screen
     *
     * @return true - full screen, false - normal window
     */
    public boolean bindFullScreen() {
        // Override and return true for a window without a title and status bar.
        return false;
    }

    /**
     * called
     *
     * @return int --> R.layout.xx
     */
    public abstract int bindUILayout();

    /**
     * bind ui value
     *
     * @param bundle savedInstanceState
     */
    public abstract void bindUIValue(final Bundle bundle);

    /**
     * load Builder
     *
     * @return ValueBuilder
     */
    public RMLoad.ValueBuilder bindUILoad(RMLoad.IngBuilder ingBuilder) {
        // Hook to configure the load view; the default returns null.
        return null;
    }

    /**
     * toolbar
     *
     * @return Builder, null - no toolbar value
     */
    public abstract Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder titleBuilder);

    /**
     * create view <-- end
     */

    /**
     * toolbar view manager
     */
    private Toolbar toolbar;

    /**
     * load view
     */
    private RMLoad loadView;

    /**
     * get Toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * has toolbar
     */
    public final boolean hasToolbar() {
        // Throws NullPointerException before setContentView has run, because toolbar is still
        // null.
        return toolbar.getVisibility() == View.VISIBLE;
    }

    /**
     * set visibility
     *
     * @param visibility true - visibility false - gone
     */
    public void setToolbarVisibility(boolean visibility) {
        if (visibility) {
            // The VdsAgent call after each visibility change reports that change to the GrowingIO
            // tracker.
            toolbar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(toolbar, View.VISIBLE);
            // padding
            contentView.setPadding(contentView.getPaddingLeft(), contentPaddingTop + toolbar.height(), contentView.getPaddingRight(), contentView.getPaddingBottom());
        } else {
            // Hiding restores the saved padding, so showing and hiding repeatedly never
            // accumulates extra padding.
            toolbar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(toolbar, View.GONE);
            // padding
            contentView.setPadding(contentView.getPaddingLeft(), contentPaddingTop, contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    /*=======================================back======================================*/

    /**
     * back button
     */
    public Button getBackView() {
        return toolbar.getBackView();
    }

    /**
     * set back value
     *
     * @param stringTitle back's title
     */
    public void setBackText(int stringTitle) {
        // Resource overloads resolve the id immediately; an id of 0 throws
        // Resources.NotFoundException.
        setBackText(getResources().getString(stringTitle));
    }

    /**
     * title
     */
    public void setBackText(String backTitle) {
        // Setting the text also resets the icon to the default back arrow.
        setBackButton(backTitle, getResources().getDrawable(R.drawable.abs_toolbar_back));
    }

    /**
     * show icon back view and set back drawable
     *
     * @param backDrawable back's drawable
     */
    public void setBackDrawable(int backDrawable) {
        setBackDrawable(
                getResources().getDrawable(backDrawable)
        );
    }

    /**
     * drawable
     */
    public void setBackDrawable(Drawable backDrawable) {
        setBackButton(null, backDrawable);
    }

    /**
     * back
     */
    public void setBackButton(int backTitle, int backDrawable) {
        // In the int overloads, an id of 0 means "none" and is passed as null instead of being
        // looked up.
        setBackButton(
                backTitle == 0 ? null : getResources().getString(backTitle),
                backDrawable == 0 ? null : getResources().getDrawable(backDrawable)
        );
    }

    /**
     * bind back value
     *
     * @param backTitle    back's title
     * @param backDrawable back's drawable
     */
    public void setBackButton(String backTitle, Drawable backDrawable) {
        // Setting a button makes the toolbar visible, and the content padding is adjusted to
        // match.
        if (!hasToolbar()) {
            setToolbarVisibility(true);
        }
        // set
        toolbar.bindButtonDrawableAndText(toolbar.getBackView(), backTitle, backDrawable);
    }

    @Override
    public void onBackClick() {
        // Default back action closes the activity; override to intercept it.
        finish();
    }

    /*=========================================title===================================*/

    /**
     * title view
     */
    public TextView getTitleView() {
        return toolbar.getTitleView();
    }

    /**
     * char title
     */
    @Override
    public void setTitle(int titleResId) {
        setTitle(getResources().getString(titleResId));
    }

    /**
     * char title
     */
    @Override
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    /**
     * view title
     */
    public void setTitle(View view) {
        toolbar.setTitle(view);
    }

    /*========================================spare======================================*/

    /**
     * spare button
     */
    public Button getSpareView() {
        return toolbar.getSpareView();
    }

    /**
     * set spare text value
     *
     * @param leftText spare's text
     */
    public void setSpareText(int leftText) {
        setSpareText(getResources().getString(leftText));
    }

    /**
     * spare text
     */
    public void setSpareText(CharSequence leftText) {
        setSpareButton(leftText, null);
    }

    /**
     * set spare drawable value and show icon spare view
     *
     * @param leftDrawable spare's drawable
     */
    public void setSpareDrawable(int leftDrawable) {
        setSpareDrawable(
                getResources().getDrawable(leftDrawable)
        );
    }

    /**
     * bind drawable
     *
     * @param leftDrawable spare's drawable
     */
    public void setSpareDrawable(Drawable leftDrawable) {
        setSpareButton(null, leftDrawable);
    }

    /**
     * set spare
     */
    public void setSpareButton(int leftText, int leftDrawable) {
        setSpareButton(
                leftText == 0 ? null : getResources().getString(leftText),
                leftDrawable == 0 ? null : getResources().getDrawable(leftDrawable)
        );
    }

    /**
     * set spare
     *
     * @param leftText     spare's text
     * @param leftDrawable spare's drawable
     */
    public void setSpareButton(CharSequence leftText, Drawable leftDrawable) {
        if (!hasToolbar()) {
            setToolbarVisibility(true);
        }
        // set
        toolbar.bindButtonDrawableAndText(toolbar.getSpareView(), leftText, leftDrawable);
    }

    /**
     * No-op by default.
     */
    @Override
    public void onSpareClick() {
        /* can override */
    }

    /*========================================menu======================================*/

    /**
     * menu button
     */
    public Button getMenuView() {
        return toolbar.getMenuView();
    }

    /**
     * bind menu text value
     *
     * @param rightText menu's text
     */
    public void setMenuText(int rightText) {
        setMenuText(getResources().getString(rightText));
    }

    /**
     * menu text
     */
    public void setMenuText(CharSequence rightText) {
        setMenuButton(rightText, null);
    }

    /**
     * bind menu drawable value
     *
     * @param rightDrawable menu's drawable
     */
    public void setMenuDrawable(int rightDrawable) {
        setMenuDrawable(
                getResources().getDrawable(rightDrawable)
        );
    }

    /**
     * menu drawable
     */
    public void setMenuDrawable(Drawable rightDrawable) {
        setMenuButton(null, rightDrawable);
    }

    /**
     * menu
     */
    public void setMenuButton(int rightText, int rightDrawable) {
        setMenuButton(
                rightText == 0 ? null : getResources().getString(rightText),
                rightDrawable == 0 ? null : getResources().getDrawable(rightDrawable)
        );
    }

    /**
     * bind value
     *
     * @param rightText     menu's text
     * @param rightDrawable menu's drawable
     */
    public void setMenuButton(CharSequence rightText, Drawable rightDrawable) {
        if (!hasToolbar()) {
            setToolbarVisibility(true);
        }
        // set
        toolbar.bindButtonDrawableAndText(toolbar.getMenuView(), rightText, rightDrawable);
    }

    /**
     * No-op by default.
     */
    @Override
    public void onMenuClick() {

    }

    /*=========================================其他===================================*/

    /**
     * @param enable 是否可用
     */
    private void menuSpareEnabled(boolean enable) {
        // Menu and spare buttons are disabled while loading or showing the load view, and enabled
        // again by uiSuccess and uiHide. The empty and failure states leave their enabled state
        // unchanged.
        getToolbar().getMenuView().setEnabled(enable);
        getToolbar().getSpareView().setEnabled(enable);
    }

    /**
     * set line drawable
     */
    public void setDivider(Drawable drawable) {
        toolbar.setDivider(drawable);
    }

    /**
     * set Divide res
     */
    public void setDivider(int resId) {
        toolbar.setDivider(resId);
    }


    /*==========================================loading ui==========================================*/

    /**
     * 加载状态UI
     */
    public void uiLoading() {
        // 加载时不可用
        menuSpareEnabled(false);
        // After any uiLoading call the buttons stay disabled until uiSuccess or uiHide is called.
        loadView.loading();
    }

    /**
     * 加载状态UI
     */
    public void uiLoading(boolean isLoading) {
        // 加载时不可用
        menuSpareEnabled(false);
        loadView.loading(isLoading);
    }

    /**
     * 加载状态UI
     */
    public void uiLoading(int image, boolean isLoading) {
        // 加载时不可用
        menuSpareEnabled(false);
        loadView.loading(image, isLoading);
    }

    /**
     * 加载状态UI
     */
    public void uiLoading(String text, boolean isLoading) {
        // 加载时不可用
        menuSpareEnabled(false);
        loadView.loading(text, isLoading);
    }

    /**
     * 加载状态UI
     */
    public void uiLoading(int image, String text, boolean isLoading) {
        // 加载时不可用
        menuSpareEnabled(false);
        loadView.loading(image, text, isLoading);
    }

    /*==========================================success==========================================*/

    public void uiSuccess() {
        // 加载完成
        menuSpareEnabled(true);
        loadView.success();
    }

    /*=========================================empty===========================================*/

    /**
     * empty
     */
    public void uiEmpty() {
        // Does not re-enable the menu or spare buttons.
        loadView.empty();
    }

    /**
     * @param image res image
     */
    public void uiEmpty(int image) {
        loadView.empty(image);
    }

    /**
     * @param text empty text
     */
    public void uiEmpty(String text) {
        loadView.empty(text);
    }

    /**
     * @param image res image
     * @param text  empty text
     */
    public void uiEmpty(int image, String text) {
        loadView.empty(image, text);
    }

    /**
     * @param text         empty text
     * @param onClickNotify click show
     */
    public void uiEmpty(String text, RMLoad.RMClickNotify onClickNotify) {
        loadView.empty(text, onClickNotify);
    }

    /**
     * @param text         empty text
     * @param supText      empty sup text
     * @param onClickNotify click show
     */
    public void uiEmpty(String text, String supText, RMLoad.RMClickNotify onClickNotify) {
        loadView.empty(text, supText, onClickNotify);
    }

    /**
     * @param image        res image
     * @param text         empty text
     * @param supText      sup text
     * @param onClickNotify click show
     */
    public void uiEmpty(int image, String text, String supText, RMLoad.RMClickNotify onClickNotify) {
        loadView.empty(image, text, supText, onClickNotify);

    }

    /*==========================================failure==========================================*/

    /**
     * failure
     */
    public void uiFailure() {
        // Does not re-enable the menu or spare buttons.
        loadView.failure();
    }

    /**
     * @param image res image
     */
    public void uiFailure(int image) {
        loadView.failure(image);
    }

    /**
     * @param text failure text
     */
    public void uiFailure(String text) {
        loadView.failure(text);
    }

    /**
     * @param image res image
     * @param text  failure text
     */
    public void uiFailure(int image, String text) {
        loadView.failure(image, text);
    }

    /*======================================loading hide show===========================================*/

    public void uiHide() {
        menuSpareEnabled(true);
        loadView.hide();
    }

    public void uiShow() {
        menuSpareEnabled(false);
        loadView.show();
    }

    @Override
    public void onRMLoading() {

    }

    /**
     * permissions
     *
     * @param requestCode request code
     * @param permissions permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so KitPermission can complete any pending request it started.
        KitPermission.handle(this, requestCode, permissions, grantResults);
    }

    /**
     * 是否destroy
     */
    private boolean isFinish;

    @Override
    protected void onDestroy() {
        // Cancels any showing Prompt so it does not outlive this activity.
        Prompt.cancel();
        KitSystem.uiDestroy(this);
        // Set before super.onDestroy. Adapters check this flag to unregister on their next table
        // event.
        isFinish = true;
        super.onDestroy();
    }

    /**
     * Unlike Activity.isFinishing, this becomes true only once onDestroy has run.
     */
    public boolean isFinish() {
        return isFinish;
    }

}
