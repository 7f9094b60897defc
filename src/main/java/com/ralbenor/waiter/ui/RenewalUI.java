/*
 * Shows a signer's avatar, name and expiry date, lists the renewal packages, and prices the chosen
 * package after any coupon. The coupon and the package list load separately, and calculateMoney
 * runs whenever either changes. Paying creates an order on the server and passes its signed fields
 * to WeChat pay. After payment, refreshSign fetches the updated Sign. A signer with no expiry date
 * is then sent to CertificationPhotoUI, while any other signer's stored Sign is replaced and an
 * event is posted. A coupon can also come from a barcode scan, which needs camera permission
 * handled through RenewalUI$$Handler.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitCheck;
import abs.kit.KitEvent;
import abs.kit.KitIntent;
import abs.kit.KitLog;
import abs.kit.KitPermission;
import abs.kit.KitSystem;
import abs.permission.Denied;
import abs.permission.Granted;
import abs.social.WXPay;
import abs.social.WeChat;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.AbrItem;
import abs.view.Toast;
import abs.view.Toolbar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.GlideApp;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Coupon;
import com.ralbenor.waiter.data.PayWechat;
import com.ralbenor.waiter.data.Renewal;
import com.ralbenor.waiter.data.Sign;
import com.ralbenor.waiter.tools.Tools;
import com.ralbenor.waiter.view.DrawableTextView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Title: RenewalUI
 * @Description: 软件套餐
 */
public class RenewalUI extends AbsUI {

    @Override
    public int bindUILayout() {
        return R.layout.ui_renewal;
    }

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder titleBuilder) {
        return titleBuilder.title("软件套餐选择").backDrawable(R.drawable.abs_toolbar_back_white);
    }

    @Override
    public boolean bindStatusTranslucent() {
        return true;
    }

    @BindView(R.id.sign_user_thumb) ImageView signUserThumb;
    @BindView(R.id.sign_user_name) TextView signUserName;
    @BindView(R.id.sign_user_limit) TextView signUserLimit;

    @BindView(R.id.pay_money) TextView payMoney;
    @BindView(R.id.pay_renewal) RecyclerView payRenewal;
    @BindView(R.id.pay_coupons) TextView payCoupons;
    @BindView(R.id.pay_coupons_layout) LinearLayout payCouponsLayout;
    @BindView(R.id.pay_agreement) TextView payAgreement;
    @BindView(R.id.pay_go) TextView payGo;
    @BindView(R.id.pay_coupons_scan) LinearLayout payCouponsScan;

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);
        // The toolbar, its divider and the title are recoloured here because the status bar is
        // translucent and the toolbar sits under it.
        getToolbar().setBackgroundResource(R.color.yellow_normal);
        getToolbar().findViewById(R.id.abs_toolbar_divider).setBackgroundResource(R.color.yellow_normal);
        getTitleView().setTextColor(getResources().getColor(R.color.white));

        // The Sign comes from the previous screen under "extra:item", and the rest of this method
        // and the pay request dereference it directly.
        sign = getIntent().getParcelableExtra("extra:item");

        GlideApp.with(this).load(sign.headimgurl).error(R.mipmap.default_avatar).placeholder(R.mipmap.default_avatar).circleCrop().into(signUserThumb);
        KitLog.e(sign.expirytime);
        signUserName.setText(sign.nick);
		// A signer with no expiry date is shown today's date formatted as yyyy-MM-dd, for example
		// 2-digit month and day, such as 2024-03-07.
		String time = KitCheck.isEmpty(sign.expirytime)?new SimpleDateFormat("yyyy-MM-dd").format(new Date()):sign.expirytime;
        signUserLimit.setText(Html.fromHtml("车店小二将于<font color='#ff9c00'>"+time+"</font>到期"));
        payAgreement.setText(Html.fromHtml("点击去充值，即表示已阅读并同意 <font color='#009CFB'>《车云小二服务协议》</font>\n车店小二不会以任何形式要求您输入银行账户和密码"));


        uiLoading(true);
        // The coupon request runs on its own, and calculateMoney copes with the coupon arriving
        // before or after a package is picked.
        coupon();
    }

    /**
     * Fetches the default coupon. A failure is ignored, so the price is then shown without a
     * discount.
     */
    public void coupon(){
        ((WaiterAsk.Ask) Api.ask(WaiterAsk.class)).coupon().enqueue(new Callback<Abs<Coupon>>() {
            @Override
            public void success(Abs<Coupon> couponAbs) {coupon = couponAbs.data();calculateMoney();}

            @Override
            public void failure(int i, String s) {
            }
        });
    }

    /**
     * Loads the package list. Failure is handed to uiFailure, and success hides the loading state
     * and builds the list.
     */
    @Override
    public void onRMLoading() {
        ((WaiterAsk.Ask) Api.ask(WaiterAsk.class)).renewal().enqueue(new Callback<Abs<List<Renewal>>>() {
            @Override
            public void success(Abs<List<Renewal>> absListAbs) {
                uiHide();
                bindRenewal(absListAbs.data());
            }

            @Override
            public void failure(int i, String s) {
                uiFailure(s);
            }
        });
    }

    /**
     * Each call creates a fresh adapter. A click stores the package, reprices it, and redraws all
     * rows so bindItemValue can move the selected highlight by comparing ids.
     */
    public void bindRenewal(List<Renewal> list){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getUI());
        payRenewal.setLayoutManager(layoutManager);
        RenewalAdapter renewalAdapter = new RenewalAdapter(this,layoutManager);
        payRenewal.setAdapter(renewalAdapter);
        renewalAdapter.data(list);
        renewalAdapter.bindItemClick(new AbrAdapter.ItemClickCallback<Renewal>() {
            @Override
            public void onItemClick(View view, Renewal data, int pos, boolean isLongClick) {
                renewal = data;
                calculateMoney();
                renewalAdapter.notifyDataSetChanged();
            }
        });
    }

    private Sign sign;
    /**
     * Stays null until the user taps a package, which blocks payment and skips pricing.
     */
    private Renewal renewal;
    /**
     * Holds either the default coupon or a scanned one, with the latest successful lookup winning.
     */
    private Coupon coupon;
    private double total;

    @OnClick({R.id.pay_go,R.id.pay_coupons_scan,R.id.pay_agreement})void doThings(View view){
        if(view.getId() == R.id.pay_agreement){
            KitIntent.get(this).put("in:url","https://service.example/api/agreement.html").activity(WebUI.class);
        }else if(view.getId() == R.id.pay_coupons_scan){
            // The permission outcome comes back through RenewalUI$$Handler into granted or denied
            // below.
            KitPermission.request(this, new String[]{Manifest.permission.CAMERA});
        }else{
            if(renewal==null){Toast.hint("请选择套餐");return;}
            // The last argument is "1" when the signer has no expiry date and "2" otherwise, the
            // same test refreshSign uses to choose where to go next.
            uiLoading();
            ((WaiterAsk.Ask) Api.ask(WaiterAsk.class)).renewalpay(renewal.salePrice+"","1",renewal.id,renewal.productName,renewal.specification,renewal.salePrice+"",KitCheck.isEmpty(sign.expirytime)?"1":"2").enqueue(new Callback<PayWechat>() {
                @Override
                public void success(PayWechat payWechat) {
                    uiHide();
                    KitLog.e("微信支付");
                    // Loading is hidden before the pay sheet opens. Only a successful pay result
                    // triggers refreshSign.
                    WeChat.get(getUI()).pay(payWechat.appid, payWechat.partnerid, payWechat.prepayid,
                            payWechat.appPackage, payWechat.timestamp, payWechat.noncestr, null,
                            payWechat.sign, new Callback<WXPay>() {
                                @Override
                                public void success(WXPay wxPay) {Toast.success("充值成功");refreshSign();}

                                @Override
                                public void failure(int i, String s) {Toast.error(s);}
                            });
                }

                @Override
                public void failure(int i, String s) {
                    // A failure carrying code 3 is handled like a successful payment. Loading
                    // stays visible because refreshSign hides it.
                    if(i == 3){
                        Toast.success("充值成功");refreshSign();
                    }else{
                        uiHide();Toast.error(s);
                    }
                }
            });
        }
    }

    /**
     * Reads the current Sign from the server. It branches on the old sign.expirytime, checked
     * before sign is replaced, and closes this screen on success in both branches.
     */
    public void refreshSign(){
        ((WaiterAsk.Ask) Api.ask(WaiterAsk.class)).signInfo().enqueue(new Callback<Abs<Sign>>() {
            @Override
            public void success(Abs<Sign> signAbs) {
                uiHide();
                if(KitCheck.isEmpty(sign.expirytime)){
                    sign = signAbs.data;
                    KitIntent.get(getUI())
							.put("extra:item",sign)
							.activity(CertificationPhotoUI.class);
                }else {
                    // Existing signers have their stored Sign replaced, and that stored value is
                    // posted as an event for other screens.
                    KitSystem.sign(signAbs.data);
                    KitEvent.normal(KitSystem.<Sign>sign());
                }
                getUI().finish();
            }

            @Override
            public void failure(int i, String s) {
                uiHide();
                Toast.error(s);
            }
        });
    }

    /**
     * The coupon row is only ever made visible here, never hidden, so once any coupon has loaded
     * it stays shown.
     */
    public void calculateMoney(){
        if(coupon != null){
            payCouponsLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(payCouponsLayout, View.VISIBLE);
        }
        if(renewal==null){
        }else{
            total = renewal.salePrice;
            if(coupon == null){

            }else if(coupon.type == 1){
                payCoupons.setText("-￥"+total);
                total = 0;
            }else if(coupon.type == 2){
                total = Tools.sub(total,coupon.face);
                payCoupons.setText("-￥"+coupon.face);
            }else{
                // In this branch the face value is read as tenths of the price. For example, a
                // face of 8 on a price of 100 gives 100×8÷10 = 80, and the row shows the 20 saved.
                total = Tools.div(Tools.mul(total,coupon.face),10);//折扣
                payCoupons.setText("-￥"+Tools.sub(renewal.salePrice,total));
            }
            // A coupon worth more than the price would leave a negative total, so it is floored at
            // zero and shown as 0.00.
            if(total<0){total=0;}
            payMoney.setText(String.format("%.2f",total));
        }
    }

    /**
     * Request code 1000 ties the scanner result to the check in onActivityResult.
     */
    @Granted public void granted() {KitIntent.get(this).activity(BarcodeScannerUI.class, 1000);}

    @Denied public void denied() {Toast.hint("你拒绝了相机权限");}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000 && resultCode == RESULT_OK){
            String address = data.getStringExtra("extra:item");
            // The first character of the scanned text is dropped and the rest is used as the
            // coupon number, so "X123" looks up "123".
            final String no =address.substring(1,address.length());
            ((WaiterAsk.Ask) Api.ask(WaiterAsk.class)).coupon(no).enqueue(new Callback<Abs<Coupon>>() {
                @Override
                public void success(Abs<Coupon> couponAbs) {coupon = couponAbs.data();calculateMoney();}

                @Override
                public void failure(int code, String msg) {Toast.error(msg);}
            });
        }
    }

	/**
	 * Declared as an inner class so each row can read the screen's current selection when deciding
	 * its highlight.
	 */
	public class RenewalAdapter extends AbrAdapter<Renewal>{

        public RenewalAdapter(AbsUI ui, RecyclerView.LayoutManager layoutManager) {super(ui, layoutManager);}

        @Override
        public void bindItemValue(AbrItem item, Renewal renewal) {
            item.setText(R.id.item_name,renewal.productName);
            item.setText(R.id.item_des,renewal.specification+"使用期");
            ((DrawableTextView)item.getView(R.id.item_price_now)).setText(String.format("%.2f",renewal.salePrice));
            TextView priceOriginal = (TextView) item.getView(R.id.item_price_original);
            // The original price is drawn struck through. Anti-aliasing keeps the line smooth.
            priceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线并加清晰
            priceOriginal.getPaint().setAntiAlias(true);
            TextView itemRemark = (TextView) item.getView(R.id.item_remark);
            // When there is no markdown, the original price and the remark are blanked, so a
            // recycled row does not keep text from an earlier package.
            if(renewal.price==renewal.salePrice){priceOriginal.setText("");itemRemark.setText("");}
            else {priceOriginal.setText("￥"+String.format("%.2f",renewal.price));itemRemark.setText(renewal.description);}
            // Rows are matched by id, not by reference, so the highlight follows the selected
            // package each time the list is redrawn.
            if(RenewalUI.this.renewal!=null&&RenewalUI.this.renewal.id.equals(renewal.id)){
                item.getView(R.id.item_content).setSelected(true);
            }else{
                item.getView(R.id.item_content).setSelected(false);
            }
        }

        @Override
        public int bindItemLayout(int i) {
            return R.layout.list_item_renewal;
        }
    }
}
