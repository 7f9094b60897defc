/*
 * Tests the order tab inside MainUI, whose OrdersFM lists are found by their "type" argument, 1, 2
 * or 3, which the tests use as unpaid, paid and cancelled. Each test signs in a new member by SMS
 * and creates orders on the server through order(), so the lists hold only that member's orders.
 * The test then opens the tab with orderTab() and picks a list with tab(). The counts change only
 * when network answers arrive, so they are waited for. drag() produces overscroll through nested
 * scrolling, which triggers load-more and refresh.
 */
package com.ralbenor.waiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.Api;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbenor.waiter.data.Order;
import com.ralbenor.waiter.data.ServiceConfirm;
import com.ralbenor.waiter.data.ServiceSubmit;
import com.ralbenor.waiter.ui.MainUI;
import com.ralbenor.waiter.ui.OrderFM;
import com.ralbenor.waiter.ui.OrdersFM;
import com.ralbenor.waiter.ui.PayWayUI;
import com.ralbenor.waiter.ui.ServiceProjectUI;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The order tab (issue 5): three OrdersFM lists by status, paged through the abs list machinery. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        // Reuses MainTest's setup, so Host.reset runs the same way.
        new MainTest().setUp();
    }

    /** An order the member opens on the server: 小保养 with oil (298) and a filter (45). */
    static String order(String client) {
        ServiceSubmit s = new ServiceSubmit();
        s.clientName = client;
        s.tel = "13900000000";
        s.orderDetails = new ArrayList<>();
        // Each row adds one product under project J101. The price is parsed to a float, so the
        // order totals 298 + 45 = 343.
        for (String[] g : new String[][]{{"G1", "全合成机油 4L", "298"}, {"G2", "机油滤清器", "45"}}) {
            ServiceConfirm.Item item = new ServiceConfirm.Item();
            item.projectId = "J101";
            item.projectName = "小保养";
            item.productId = g[0];
            item.productName = g[1];
            item.price = Float.parseFloat(g[2]);
            s.orderDetails.add(item);
        }
        // data() is the id the server gave the new order.
        return Host.call(Api.self(WaiterAsk.class).serviceSubmit(s)).data();
    }

    static MainUI orderTab() {
        MainUI ui = MainTest.main();
        MainTest.click(ui, R.id.main_tab_order);
        return ui;
    }

    static OrdersFM tab(MainUI ui, int status) {
        OrderFM orders = MainTest.fragment(ui, R.id.main_tab_order_content);
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            // A list matches when its int argument "type" equals the status. If none matches, an
            // AssertionError is thrown.
            if (f.getArguments().getInt("type") == status) return (OrdersFM) f;
        }
        throw new AssertionError("no tab " + status);
    }

    /** A finger dragging the list past its edge and letting go: dy > 0 past the bottom, < 0 past the top. */
    static void drag(OrdersFM tab, int dy) {
        RecyclerView list = tab.rmRecyclerView();
        list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        // The whole dy is passed as unconsumed scroll, which the list treats as a drag past its
        // edge.
        list.dispatchNestedScroll(0, 0, 0, dy, null);
        list.stopNestedScroll();
    }

    /** The first row, once the list has laid out its latest data. */
    static View row(OrdersFM tab) {
        RecyclerView list = tab.rmRecyclerView();
        // Until pending adapter updates are laid out, row 0 could be missing or could still show
        // older data.
        Host.await(() -> !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void tabsListTheirStatusPageLoadMoreRefreshAndShowTheEmptyState() {
        MainTest.signInNew("13950000011");
        // Eleven orders make one full page of 10 plus one order on the second page.
        for (int i = 0; i < 11; i++) order("客户" + i);
        MainUI ui = orderTab();
        OrdersFM unpaid = tab(ui, 1);
        Host.await(() -> unpaid.rmAdapter().size() == 10);
        String first = MainTest.texts(row(unpaid));
        // Each product shows its price times its quantity. The total, 343.00, is 298 + 45.
        assertTrue(first, first.contains("订单编号：XS") && first.contains("小保养 | 全合成机油 4L | ￥298.00x1 | 机油滤清器 | ￥45.00x1")
                && first.contains("共2件商品") && first.contains("合计： ￥343.00") && first.contains("取消订单 | 去收款"));

        drag(unpaid, 400);
        // Dragging past the bottom loads the second page, so the list grows to 10 + 1 = 11.
        Host.await(() -> unpaid.rmAdapter().size() == 11);

        String newest = order("新客户");
        drag(unpaid, -600);
        // Dragging past the top reloads the first page: ten rows again, with the newest order
        // first.
        Host.await(() -> unpaid.rmAdapter().size() == 10 && ((Order) unpaid.rmAdapter().data().get(0)).id.equals(newest));

        // the paid tab's fetch came back empty: the empty state offers a new order
        OrdersFM paid = tab(ui, 2);
        // No order was paid, so the paid list comes back empty and shows its empty state.
        Host.await(() -> paid.rmAdapter().size() == 0);
        TextView button = paid.getView().findViewById(R.id.abs_load_button);
        assertEquals("立即开单", button.getText().toString());
        assertTrue(MainTest.texts(paid.getView()).contains("暂无任何订单"));
        button.performClick();
        assertEquals(ServiceProjectUI.class.getName(), MainTest.started().getComponent().getClassName());
    }

    @Test
    public void unpaidOrdersPayOrCancelAndAPaidOneCannotBeCancelled() {
        MainTest.signInNew("13950000012");
        String paidMeanwhile = order("甲");
        // Created last, this order is newest, so it is row 0 of the unpaid list.
        String order = order("乙");
        MainUI ui = orderTab();
        OrdersFM unpaid = tab(ui, 1);
        Host.await(() -> unpaid.rmAdapter().size() == 2);

        row(unpaid).findViewById(R.id.item_pay).performClick();
        Intent pay = MainTest.started();
        assertEquals(PayWayUI.class.getName(), pay.getComponent().getClassName());
        assertEquals(order, pay.getStringExtra(PayWayUI.IN_ID));
        // The amount is passed as text with two decimals.
        assertEquals("343.00", pay.getStringExtra(PayWayUI.IN_MONEY));

        row(unpaid).findViewById(R.id.item_cancel).performClick();
        Host.await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        OrdersFM cancelled = tab(ui, 3);
        // Cancelling row 0 removes it from the unpaid list and adds it to the cancelled one.
        Host.await(() -> unpaid.rmAdapter().size() == 1 && cancelled.rmAdapter().size() == 1);
        assertEquals(order, ((Order) cancelled.rmAdapter().data().get(0)).id);

        // the customer paid the other one meanwhile: the server refuses and the row stays
        Host.SERVER.payOrder(paidMeanwhile);
        // Idling lets any pending list work run, so row 0 is now the order paid on the server.
        shadowOf(Looper.getMainLooper()).idle();
        row(unpaid).findViewById(R.id.item_cancel).performClick();
        Host.await(() -> "订单已支付，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the unpaid list with only the paid order.
        assertEquals(Arrays.asList(paidMeanwhile), Arrays.asList(((Order) unpaid.rmAdapter().data().get(0)).id));
    }
}
