/*
 * Robolectric tests cover the quick service order: picking projects by category, confirming and
 * editing their goods, entering customer details, then collecting payment offline or by a WeChat
 * QR code. setUp signs in account 13800000001 through the API, stores the Sign with KitSystem.sign
 * and starts MainUI, so every test begins on the home screen as that user. The helpers build on
 * one another: openProjects opens the picker, openConfirm picks its first two projects, and
 * openPayWay goes through confirm and customer to the pay screen, each taking the started screen
 * with Host.next. main is kept so a test can check that payment ends on its order tab.
 */
package com.ralbenor.waiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.Api;
import abs.kit.KitSystem;
import abs.sqlite.query.From;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralbenor.waiter.data.Order;
import com.ralbenor.waiter.data.ServiceCategory;
import com.ralbenor.waiter.data.ServiceConfirm;
import com.ralbenor.waiter.data.ServiceProject;
import com.ralbenor.waiter.ui.MainUI;
import com.ralbenor.waiter.ui.PayQrcodeUI;
import com.ralbenor.waiter.ui.PayWayUI;
import com.ralbenor.waiter.ui.ServiceConfirmUI;
import com.ralbenor.waiter.ui.ServiceCustomerUI;
import com.ralbenor.waiter.ui.ServiceProjectUI;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: quick service order (projects → items → customer) and collecting its payment (offline or WeChat QR). */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {

    private MainUI main;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // The Sign is stored globally before MainUI starts, so the home screen and every screen
        // opened from it see a signed-in user.
        KitSystem.sign(Host.call(Api.self(WaiterAsk.class).signIn("1", "13800000001", "waiter01")).data);
        main = Host.start(new Intent(Host.app(), MainUI.class));
    }

    private ServiceProjectUI openProjects() {
        main.findViewById(R.id.home_menu_quick).performClick();
        ServiceProjectUI ui = Host.next();
        // The project list fills asynchronously, and the first category is expected to hold
        // exactly two projects.
        Host.await(() -> list(ui, R.id.service_project).getAdapter().getItemCount() == 2);
        return ui;
    }

    private static RecyclerView list(Activity ui, int id) {
        return (RecyclerView) ui.findViewById(id);
    }

    /** The row at the position, once laid out. */
    private static View row(Activity ui, int list, int position) {
        // findViewHolderForAdapterPosition is null until the row is bound, and a pending layout
        // request means the row may still move, so both must clear before the row is clicked or
        // read.
        Host.await(() -> {
            RecyclerView.ViewHolder holder = list(ui, list).findViewHolderForAdapterPosition(position);
            return holder != null && !holder.itemView.isLayoutRequested();
        });
        // The holder is looked up again because the one found inside the lambda is not kept.
        return list(ui, list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted, so the assertions that follow
        // read the updated views and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    /** Projects 小保养 (298 + 45) and 空调滤芯更换 (68) picked, then the confirm screen with their goods loaded. */
    private ServiceConfirmUI openConfirm() {
        ServiceProjectUI projects = openProjects();
        click(row(projects, R.id.service_project, 0));
        click(row(projects, R.id.service_project, 1));
        click(projects.findViewById(R.id.service_next));
        ServiceConfirmUI ui = Host.next();
        // Two goods rows are expected, one per picked project: 小保养's goods 298 + 45 = 343 and the
        // filter's 68, together 411.
        Host.await(() -> list(ui, R.id.abs_rm_recycler).getAdapter().getItemCount() == 2);
        return ui;
    }

    private PayWayUI openPayWay() {
        // The customer fields are left empty here, and the screen still submits the order and
        // opens payment.
        click(openConfirm().findViewById(R.id.service_next));
        ServiceCustomerUI customer = Host.next();
        click(customer.findViewById(R.id.service_next));
        // Payment opens only after the order request returns, so the test waits for a started
        // activity before taking it.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.next();
    }

    @Test
    public void pickProjectsFromTheCategoriesAndGoOnWithThem() {
        ServiceProjectUI ui = openProjects();
        // The project list is laid out three to a row.
        assertEquals(3, ((GridLayoutManager) list(ui, R.id.service_project).getLayoutManager()).getSpanCount());
        assertTrue(Host.shows(ui).contains("保养 | 美容"));
        // The prices on the project cards are not the goods totals shown later (343.00 and 68.00),
        // so the two screens take their prices from different figures.
        assertTrue(Host.shows(ui).contains("小保养 | ￥80.00 | 空调滤芯更换 | ￥30.00"));

        click(ui.findViewById(R.id.service_next));
        assertEquals("至少选择一个项目", ShadowToast.getTextOfLatestToast());
        assertNull(Host.next());

        click(row(ui, R.id.service_project, 0));
        click(row(ui, R.id.service_project, 1));
        assertEquals("2", text(ui, R.id.service_num));
        // Clicking a picked project again unpicks it: the count drops from 2 to 1 and only row 0
        // stays selected.
        click(row(ui, R.id.service_project, 1));
        assertEquals("1", text(ui, R.id.service_num));
        assertFalse(row(ui, R.id.service_project, 1).isSelected());
        assertTrue(row(ui, R.id.service_project, 0).isSelected());

        // Switching to the second category keeps the earlier pick, so choosing 精致洗车 raises the
        // count to 2.
        click(row(ui, R.id.service_category, 1));
        assertTrue(Host.shows(ui).contains("精致洗车"));
        click(row(ui, R.id.service_project, 0));
        assertEquals("2", text(ui, R.id.service_num));
        click(ui.findViewById(R.id.service_next));
        ServiceConfirmUI confirm = Host.next();
        ArrayList<ServiceProject> picked = confirm.getIntent().getParcelableArrayListExtra("extra:list");
        // Picks reach the confirm screen in the order they were made: J101 from the first
        // category, then J201 from the second.
        assertEquals("J101 J201", picked.get(0).id + " " + picked.get(1).id);
        // 下一步 before the goods have come: nothing is checked yet
        click(confirm.findViewById(R.id.service_next));
        assertEquals("至少选择一项", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProjectPickedBeforeTheCategoriesReloadStillDeselects() {
        // A cached category is written to the local database before the screen opens, so the first
        // list shown is this stored copy, not the server's.
        ServiceCategory cached = new ServiceCategory();
        cached.id = "T1";
        cached.name = "保养";
        ServiceProject project = new ServiceProject();
        project.id = "J101";
        project.name = "小保养";
        cached.projects = Collections.singletonList(project);
        ServiceCategory.insert(cached);
        main.findViewById(R.id.home_menu_quick).performClick();
        ServiceProjectUI ui = Host.next();
        click(row(ui, R.id.service_project, 0));
        assertEquals("1", text(ui, R.id.service_num));

        // More than one category means the server's list has replaced the cached one.
        Host.await(() -> list(ui, R.id.service_category).getAdapter().getItemCount() > 1);
        click(row(ui, R.id.service_category, 0));
        click(row(ui, R.id.service_project, 0));
        // The project picked from the cached row is still recognised after the reload, so clicking
        // the fresh row with the same id unpicks it and the count falls to 0.
        assertEquals("0", text(ui, R.id.service_num));
        assertFalse(row(ui, R.id.service_project, 0).isSelected());
    }

    @Test
    public void confirmTheItemsTogglingEditingAndDeleting() {
        ServiceConfirmUI ui = openConfirm();
        // 298 + 45 + 68 = 411, the two projects' goods at one each.
        assertEquals("2 个项目合计:￥411.00(不含安装费)", text(ui, R.id.service_total));
        assertTrue(Host.shows(ui).contains("全合成机油 4L | ￥298.00 | x1 | 机油滤清器 | ￥45.00 | x1"));

        // Unchecking the filter row leaves only 298 + 45 = 343 in the total, and checking it again
        // restores 411.
        click(row(ui, R.id.abs_rm_recycler, 1));
        assertEquals("1 个项目合计:￥343.00(不含安装费)", text(ui, R.id.service_total));
        assertFalse(row(ui, R.id.abs_rm_recycler, 1).findViewById(R.id.item_select).isSelected());
        click(row(ui, R.id.abs_rm_recycler, 1));
        assertEquals("2 个项目合计:￥411.00(不含安装费)", text(ui, R.id.service_total));

        click(row(ui, R.id.abs_rm_recycler, 0).findViewById(R.id.item_edit));
        // While a row is being edited, next stays disabled so a half-edited order cannot move on.
        assertFalse(ui.findViewById(R.id.service_next).isEnabled());
        LinearLayout goods = row(ui, R.id.abs_rm_recycler, 0).findViewById(R.id.item_content);
        click(goods.getChildAt(0).findViewById(R.id.amount_plus));
        // The plus button doubles the oil: 298 x 2 + 45 + 68 = 709.
        assertEquals("2 个项目合计:￥709.00(不含安装费)", text(ui, R.id.service_total));
        ((EditText) goods.getChildAt(0).findViewById(R.id.item_price_edit)).setText("300");
        // A typed price updates the total at once: 300 x 2 + 45 + 68 = 713.
        assertEquals("2 个项目合计:￥713.00(不含安装费)", text(ui, R.id.service_total));
        click(goods.getChildAt(1).findViewById(R.id.item_delete));
        // Deleting the oil filter removes its 45: 713 - 45 = 668.
        assertEquals("2 个项目合计:￥668.00(不含安装费)", text(ui, R.id.service_total));
        click(row(ui, R.id.abs_rm_recycler, 0).findViewById(R.id.item_edit));
        assertTrue(ui.findViewById(R.id.service_next).isEnabled());

        click(row(ui, R.id.abs_rm_recycler, 1).findViewById(R.id.item_edit));
        LinearLayout filter = row(ui, R.id.abs_rm_recycler, 1).findViewById(R.id.item_content);
        click(filter.getChildAt(0).findViewById(R.id.item_delete));
        // Deleting the only good of the second project removes that project's whole row, leaving
        // 300 x 2 = 600.
        Host.await(() -> list(ui, R.id.abs_rm_recycler).getAdapter().getItemCount() == 1);
        assertEquals("1 个项目合计:￥600.00(不含安装费)", text(ui, R.id.service_total));
        assertTrue(ui.findViewById(R.id.service_next).isEnabled());

        click(ui.findViewById(R.id.service_next));
        ArrayList<ServiceConfirm> checked = Host.<ServiceCustomerUI>next().getIntent().getParcelableArrayListExtra("extra:list");
        // Only checked projects are passed on, carrying the edited count and price.
        assertEquals(1, checked.size());
        assertEquals("全合成机油 4L x2 300.0", checked.get(0).items.get(0).productName + " x" + checked.get(0).items.get(0).num
                + " " + checked.get(0).items.get(0).price);
    }

    @Test
    public void customerDetailsSubmitTheOrderAndOpenPayment() {
        click(openConfirm().findViewById(R.id.service_next));
        ServiceCustomerUI ui = Host.next();
        assertEquals("2 个项目合计:￥411.00(不含安装费)", text(ui, R.id.service_total));
        ((EditText) ui.findViewById(R.id.customer_phone)).setText("12345");
        click(ui.findViewById(R.id.service_next));
        // A five-digit phone is refused before any order is made.
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(Host.next());

        ((EditText) ui.findViewById(R.id.customer_name)).setText("张先生");
        ((EditText) ui.findViewById(R.id.customer_phone)).setText("13960000001");
        ((EditText) ui.findViewById(R.id.customer_remark)).setText("下午取车");
        click(ui.findViewById(R.id.service_next));
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayWayUI pay = Host.next();
        // The pay screen shows the same 411.00 and has the server's order id, which starts with
        // "O".
        assertEquals("￥411.00", text(pay, R.id.pay_money));
        assertTrue(pay.id.startsWith("O"));
    }

    @Test
    public void offlinePaymentMarksTheOrderPaidAndReturnsHome() {
        PayWayUI ui = openPayWay();
        click(ui.findViewById(R.id.pay));
        // Paying with no method chosen only shows a prompt.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        Order stored = new Order();
        stored.id = ui.id;
        stored.status = "1";
        // A stored order with status "1" is inserted under the same id, so the offline payment has
        // a local row to update.
        Order.insert(stored);

        click(ui.findViewById(R.id.pay_offline_layout));
        click(ui.findViewById(R.id.pay));
        Host.await(ui::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After the offline payment the local row's status is "2".
        assertEquals("2", Order.get(From.where(Order.ID + "=?", ui.id)).status);
        // Payment ends on the home screen's order tab; MainUI itself stays open.
        assertTrue(main.findViewById(R.id.main_tab_order).isSelected());
        assertFalse(main.isFinishing());
    }

    @Test
    public void weChatPaymentShowsTheQrCodeUntilTheCustomerPays() throws Exception {
        PayWayUI way = openPayWay();
        click(way.findViewById(R.id.pay_wenchat_layout));
        click(way.findViewById(R.id.pay));
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayQrcodeUI ui = Host.next();
        assertEquals("￥411.00", text(ui, R.id.money));
        Bitmap qr = ((BitmapDrawable) ((ImageView) ui.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing reads the pixels back from the shown bitmap, so the QR code holds a WeChat pay
        // URL.
        String url = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(url, url.startsWith("weixin://wxpay/bizpayurl?pr="));

        long until = System.currentTimeMillis() + 6000;
        // Six seconds pass with the order unpaid, and the QR screen must still be open.
        Host.await(() -> System.currentTimeMillis() > until);
        assertFalse(ui.isFinishing());
        assertTrue(Host.SERVER.payOrder(way.id));
        // Once the server reports the order paid, the QR screen closes itself along with the
        // pay-way screen.
        Host.await(ui::isFinishing);
        assertTrue(way.isFinishing());
        assertTrue(main.findViewById(R.id.main_tab_order).isSelected());
    }

    @Test
    public void homeOnTheQrScreenReturnsAtOnceAndStopsPolling() {
        PayWayUI way = openPayWay();
        click(way.findViewById(R.id.pay_wenchat_layout));
        click(way.findViewById(R.id.pay));
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayQrcodeUI ui = Host.next();
        click(ui.findViewById(R.id.home));
        // Home closes the QR screen at once, with no payment, and returns to the order tab.
        assertTrue(ui.isFinishing());
        assertTrue(main.findViewById(R.id.main_tab_order).isSelected());

        ServiceProjectUI next = openProjects();
        assertTrue(Host.SERVER.payOrder(way.id));
        long until = SystemClock.uptimeMillis() + 7000;
        Host.await(() -> SystemClock.uptimeMillis() > until);
        // Paying the old order later must not close the new screen, which shows that polling for
        // it ended when its QR screen closed.
        assertFalse(next.isFinishing());
    }
}
