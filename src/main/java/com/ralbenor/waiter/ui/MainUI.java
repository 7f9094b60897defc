/*
 * Main screen with four bottom tabs, each backed by a fragment in its own container. bindUIValue
 * adds the four fragments once, shows the home tab and starts an update check. tabSwitch then
 * changes which container is visible and which tab is marked selected, using the two selected
 * fields as shared state. An Order event from the event bus also switches to the order tab, and
 * the screen stays registered for events until onDestroy.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.kit.KitEvent;
import abs.kit.KitSystem;
import abs.ui.AbsUI;
import abs.view.Toolbar;
import abs.view.Version;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.CheckUpdate;
import com.ralbenor.waiter.data.Order;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainUI extends AbsUI {

    @BindView(R.id.main_tab_home_content)
    FrameLayout mainTabHomeContent;
    @BindView(R.id.main_tab_message_content)
    FrameLayout mainTabMessageContent;
    @BindView(R.id.main_tab_order_content)
    FrameLayout mainTabOrderContent;
    @BindView(R.id.main_tab_mine_content)
    FrameLayout mainTabMineContent;
    @BindView(R.id.main_tab_home)
    TextView mainTabHome;
    @BindView(R.id.main_tab_message)
    TextView mainTabMessage;
    @BindView(R.id.main_tab_order)
    TextView mainTabOrder;
    @BindView(R.id.main_tab_mine)
    TextView mainTabMine;

    /**
     * The container and tab currently shown. Both are null until the first tabSwitch, which
     * bindUIValue makes right after the fragments are added.
     */
    private View selectedContent;
    private View selectedTab;

    @Override
    public boolean bindStatusTranslucent() {
        return true;
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_main;
    }

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder title) {
        return null;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        KitEvent.register(this);
        ButterKnife.bind(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // All four fragments are added at once and kept, so tab state survives switching; a
        // recreated screen gets them back from its saved state.
        if (savedInstanceState == null) {
            transaction.add(R.id.main_tab_home_content, new HomeFM());
            transaction.add(R.id.main_tab_message_content, new MessageFM());
            transaction.add(R.id.main_tab_order_content, new OrderFM());
            transaction.add(R.id.main_tab_mine_content, new MineFM());
        }

        // Committed even on recreation, when the transaction has nothing to add.
        transaction.commit();

        // Always starts on the home tab, also after recreation.
        tabSwitch(mainTabHome);

        checkUpdate();
    }

    @OnClick({R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_order, R.id.main_tab_mine})
    void tabSwitch(View view) {
        // Only the previously chosen container is hidden, so tabSwitch relies on the layout
        // keeping the other containers hidden at start.
        if (selectedTab != null) selectedTab.setSelected(false);
        if (selectedContent != null) selectedContent.setVisibility(View.GONE);

        // Maps the clicked tab id to its container; for example, a tap on main_tab_order makes
        // mainTabOrderContent the visible one.
        switch (view.getId()) {
            case R.id.main_tab_home: {
                selectedContent = mainTabHomeContent;
                break;
            }
            case R.id.main_tab_message: {
                selectedContent = mainTabMessageContent;
                break;
            }
            case R.id.main_tab_order: {
                selectedContent = mainTabOrderContent;
                break;
            }
            case R.id.main_tab_mine: {
                selectedContent = mainTabMineContent;
                break;
            }
        }

        selectedTab = view;
        selectedTab.setSelected(true);
        selectedContent.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread, which tabSwitch needs because it changes view visibility. The
     * order's content is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void order(Order order) {
        tabSwitch(mainTabOrder);
    }

    public void checkUpdate() {
        // Version.check drives the flow and calls accessServer to fetch the data, receiving the
        // result through the given callback.
        Version.check(this, new Version.VersionCallback() {
            @Override
            public void accessServer(final abs.Callback<Version> callback) {
                Api.self(WaiterAsk.class).checkUpdate().enqueue(new abs.Callback<Abs<CheckUpdate>>() {
                    @Override
                    public void success(Abs<CheckUpdate> response) {
                        if (response.data() != null) {
                            Version version = new Version();

                            // Marks each version number as seen, so hasNew is true only the first
                            // time it is reported, or every time when the update is forced.
                            if (!KitSystem.getBoolean("key:version_" + response.data().number, false) || response.data().forceUpdateType == 1) {
                                KitSystem.putBoolean("key:version_" + response.data().number, true);
                                version.hasNew = true;
                            }

                            version.downloadUrl = response.data().url;
                            // Only forceUpdateType 1 marks the update as forced; for example, 0 or
                            // 2 give false.
                            version.isForced = response.data().forceUpdateType == 1 ? true : false;
                            version.upgradeMessage = response.data().remark;
                            version.upgradeVersion = response.data().version;

                            callback.success(version);

                        } else
                            callback.failure(0, "最新版本");
                    }

                    @Override
                    public void failure(int code, String message) {
                        // Network or server errors are passed through with their own code and
                        // message.
                        callback.failure(code, message);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after the superclass teardown, so no further Order events reach this
        // screen.
        KitEvent.unregister(this);
    }
}
