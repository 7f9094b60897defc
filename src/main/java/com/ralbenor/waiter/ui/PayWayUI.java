/*
 * Lets the user pick how to collect an order's payment and sends the pay request. The order id and
 * amount arrive under IN_ID and IN_MONEY, which OrdersFM fills in. Tapping either method row
 * records a payway code and highlights its icon. Tapping pay sends that code with the order id. An
 * offline payment ("0") marks the local order paid and returns to MainUI. Any other code opens
 * PayQrcodeUI with the server's PayResult.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.kit.KitCheck;
import abs.kit.KitEvent;
import abs.kit.KitIntent;
import abs.kit.KitSystem;
import abs.sqlite.query.From;
import abs.ui.AbsUI;
import abs.view.Toast;
import abs.view.Toolbar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Order;
import com.ralbenor.waiter.data.PayResult;

public class PayWayUI extends AbsUI {

    /**
     * The order id; it is sent with the pay request and passed on to PayQrcodeUI.
     */
    public String id;
    public String money;
    /**
     * Null until a method row is tapped; after that it keeps the last choice, "2" or "0".
     */
    public String payway;

    /**
     * Intent keys read in bindUIValue.
     */
    public static final String IN_ID = "in:id";
    public static final String IN_MONEY = "in:money";

    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.pay_wenchat_icon)
    ImageView payWechatIcon;
    @BindView(R.id.pay_offline_icon)
    ImageView payOfflineIcon;
    @BindView(R.id.pay_wenchat_layout)
    RelativeLayout payWechatLayout;
    @BindView(R.id.pay_offline_layout)
    RelativeLayout payOfflineLayout;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return builder
                .title("收款方式")
                .build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_pay_way;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        id = getIntent().getStringExtra(IN_ID);
        money = getIntent().getStringExtra(IN_MONEY);

        // The amount is shown exactly as OrdersFM formatted it, e.g. "￥30.00".
        payMoney.setText("￥" + money);
    }

    @OnClick({R.id.pay_wenchat_layout, R.id.pay_offline_layout, R.id.pay})
    void doThings(View view) {
        // All three clickable views share this handler and are told apart by view id.
        if (view.getId() == R.id.pay_wenchat_layout) {
            //使用微信支付
            payway = "2";
            payWechatIcon.setSelected(true);
            payOfflineIcon.setSelected(false);
        } else if (view.getId() == R.id.pay_offline_layout) {
            //使用线下支付
            payway = "0";
            payWechatIcon.setSelected(false);
            payOfflineIcon.setSelected(true);
        } else {
            //未选择方式
            if (KitCheck.isEmpty(payway)) {
                Toast.hint("请选择支付方式");
                return;
            }

            uiLoading();

            //支付
            Api.ask(WaiterAsk.class)
                    .pay(payway, id)
                    .enqueue(new abs.Callback<Abs<PayResult>>() {
                        @Override
                        public void success(Abs<PayResult> response) {
                            uiHide();
                            // Offline payment is treated as done as soon as the request succeeds,
                            // with no QR step.
                            if ("0".equalsIgnoreCase(payway)) {
                                Toast.success("支付成功");
                                // The local row is set to status "2", paid, for this id.
                                Order.update(Order.STATUS + "=?",
                                        Order.ID + "=?",
                                        From.args("2", id));
                                KitSystem.uiBack(MainUI.class);
                                // The blank Order event makes OrdersFM reload its list.
                                KitEvent.normal(new Order());
                            } else {
                                // The keys "extra:id" and "extra:item" must match what PayQrcodeUI
                                // reads, or that screen closes at once for lack of a PayResult.
                                KitIntent.get(getUI())
                                        .put("extra:id", id)
                                        .put("extra:item", response.data)
                                        .activity(PayQrcodeUI.class);
                            }
                        }

                        @Override
                        public void failure(int code, String msg) {
                            uiHide();
                            Toast.error(msg);
                        }
                    });
        }
    }
}
