/*
 * Collects a customer name, phone and remark for the checked projects passed from
 * ServiceConfirmUI, shows their total and submits the order. bindUIValue reads the projects and
 * calls calculateMoney, which fills serviceSubmit's order details and amounts. next adds the typed
 * fields and sends serviceSubmit. On success it opens PayWayUI with the returned id and the
 * formatted total.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.ui.AbsUI;
import abs.view.Toast;
import abs.view.Toolbar;

import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.ServiceConfirm;
import com.ralbenor.waiter.data.ServiceSubmit;
import com.ralbenor.waiter.tools.Tools;

import java.util.ArrayList;

public class ServiceCustomerUI extends AbsUI {
	@BindView(R.id.customer_name)
	EditText customerName;
	@BindView(R.id.customer_phone)
	EditText customerPhone;
	@BindView(R.id.customer_remark)
	EditText customerRemark;
	@BindView(R.id.customer_coupon_layout)
	LinearLayout customerCouponLayout;
	@BindView(R.id.customer_coupon)
	TextView customerCoupon;
	@BindView(R.id.service_total)
	TextView serviceTotal;
	@BindView(R.id.service_next)
	TextView serviceNext;

	private ServiceSubmit serviceSubmit;
	private ArrayList<ServiceConfirm> serviceConfirms;

	@Override
	public int bindUILayout() {
		return R.layout.ui_service_customer;
	}

	@Override
	public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
		return builder.title("客户信息").build();
	}

	@Override
	public void bindUIValue(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		serviceSubmit = new ServiceSubmit();
		serviceConfirms = getIntent().getParcelableArrayListExtra("extra:list");
		calculateMoney();
	}

	@OnClick(R.id.service_next)
	void next() {
		serviceSubmit.clientName = customerName.getText() + "";
		serviceSubmit.tel = customerPhone.getText() + "";
		// An empty phone number is accepted. A non-empty one must pass KitCheck.isPhone; otherwise
		// the hint is shown and nothing is sent.
		if (KitCheck.isEmpty(serviceSubmit.tel) || KitCheck.isPhone(serviceSubmit.tel)) {
			serviceSubmit.remark = customerRemark.getText() + "";
			// The loading state shown here is hidden in both the success and the failure callback.
			uiLoading();
			Api.self(WaiterAsk.class).serviceSubmit(serviceSubmit).enqueue(new abs.Callback<Abs<String>>() {

				@Override
				public void success(Abs<String> response) {
					uiHide();
					// The total is passed as a two-decimal string, so 25.5 becomes "25.50".
					KitIntent.get(getUI()).put(PayWayUI.IN_ID, response.data).put(PayWayUI.IN_MONEY, String.format("%.2f", serviceSubmit.totleAmount)).activity(PayWayUI.class);
				}

				@Override
				public void failure(int code, String message) {
					uiHide();
					Toast.error(message);
				}
			});
		} else {
			Toast.hint("请输入正确的电话号码");
		}
	}

	public void calculateMoney() {
		// The items of every checked project are flattened into one orderDetails list. Unchecked
		// projects are skipped.
		serviceSubmit.orderDetails = new ArrayList<>();
		int size = 0;
		for (ServiceConfirm confirm : serviceConfirms) {
			if (confirm.isCheck) {
				serviceSubmit.orderDetails.addAll(confirm.items);
				size++;
				for (ServiceConfirm.Item item : confirm.items) {
					// Tools.add accumulates onto whatever totleAmount already holds. Here it
					// starts from the ServiceSubmit created in bindUIValue just before this call.
					serviceSubmit.totleAmount = Tools.add(serviceSubmit.totleAmount, Tools.mul(item.num, item.price));
				}
			}
		}
		serviceSubmit.amount = serviceSubmit.totleAmount;
		serviceTotal.setText(Html.fromHtml(size + " 个项目合计:<font color='#ff9c00'>￥" + String.format("%.2f", serviceSubmit.totleAmount)
				+ "</font><font color='#999999'>(不含安装费)</font>"));
	}
}
