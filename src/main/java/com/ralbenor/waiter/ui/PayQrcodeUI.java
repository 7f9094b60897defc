/*
 * Reached from PayWayUI, which passes the order id as "extra:id" and the pay request's PayResult
 * as "extra:item". The payUrl is drawn as a 250dp square QR code by QrcodeUI.createQRImage. The
 * activity itself is the Runnable that the Handler schedules. Each run asks orderInfo and either
 * schedules the next run or calls home(), which returns to MainUI and posts an Order event so that
 * OrdersFM reloads.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.kit.KitEvent;
import abs.kit.KitSystem;
import abs.ui.AbsUI;
import abs.view.Toolbar;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Order;
import com.ralbenor.waiter.data.PayResult;
import com.ralbenor.waiter.tools.Tools;

/**
 * Shows a payment QR code and polls the order status every 5 seconds until it reads paid, then
 * returns to the main screen; once the screen closes, no poll or reply acts.
 */
public class PayQrcodeUI extends AbsUI implements Runnable {

    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.home)
    TextView home;

    private PayResult payResult;

    private String id;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return builder
                .title("扫码支付")
                .build();
    }

    @Override
    public boolean bindStatusTranslucent() {
        return true;
    }


    @Override
    public int bindUILayout() {
        return R.layout.ui_pay_qrcode;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        Tools.toolbar2Blue(getToolbar());
        // This overrides the toolbar colour set by the call just above with yellow_normal.
        getToolbar().setBackgroundColor(getResources().getColor(R.color.yellow_normal));
        getToolbar().setDivider(null);

        id = getIntent().getStringExtra("extra:id");
        payResult = getIntent().getParcelableExtra("extra:item");
        // Without a PayResult there is nothing to draw, so the screen closes before any poll is
        // scheduled.
        if (null == payResult) {
            finish();
            return;
        }

        // totleAmount is shown as it is, without formatting.
        money.setText("￥" + payResult.totleAmount);
        qrcode.setImageBitmap(QrcodeUI.createQRImage(payResult.payUrl, KitSystem.dip2px(250), KitSystem.dip2px(250)));

        postDelayed();
    }

    /**
     * Created while the activity is built on the main thread, so each poll starts on that thread.
     */
    private Handler handler = new Handler();

    public void postDelayed() {
        // Only one run is queued at a time, because the next one is scheduled only after the
        // previous reply arrives.
        handler.postDelayed(this, 5000);
    }

    @OnClick(R.id.home)
    void home() {
        KitSystem.uiBack(MainUI.class);
        // The Order is empty; listeners such as OrdersFM treat it only as a signal to reload.
        KitEvent.normal(new Order());
    }

    @Override
    public void run() {
        Api.ask(WaiterAsk.class)
                .orderInfo(id)
                .enqueue(new abs.Callback<Abs<Order>>() {
                    @Override
                    public void success(Abs<Order> response) {
                        if (isFinishing()) {
                            return;
                        }
                        //2已支付
                        if ("2".equals(response.data().status)) {
                            home();
                        } else {
                            // Any other status just schedules another check 5 seconds later.
                            postDelayed();
                        }
                    }

                    @Override
                    public void failure(int code, String msg) {
                        if (!isFinishing()) {
                            // Network or server errors are retried on the same 5-second cycle.
                            postDelayed();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // This drops a queued poll; a request already in flight is stopped by the isFinishing
        // checks.
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
