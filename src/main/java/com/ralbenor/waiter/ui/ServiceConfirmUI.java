/*
 * Shows the service projects chosen on the previous screen and keeps a running total while the
 * user checks, edits and removes their items. bindUIValue joins the incoming project ids, and
 * onRemoteDataAccess sends them in one request. success stores serviceConfirms, recomputes the
 * total and hands the list to the adapter. Each row rebuilds its item views in bindItemItem. Price
 * edits, quantity changes, deletions and check toggles change the shared ServiceConfirm objects
 * and then call calculateMoney. next forwards the checked projects to ServiceCustomerUI.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.kit.KitLog;
import abs.kit.KitSystem;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.AbrItem;
import abs.ui.decoration.RecyclerDivider;
import abs.view.Toast;
import abs.view.Toolbar;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.ServiceConfirm;
import com.ralbenor.waiter.data.ServiceProject;
import com.ralbenor.waiter.tools.Tools;
import com.ralbenor.waiter.view.AmountView;

import java.util.ArrayList;
import java.util.List;

public class ServiceConfirmUI extends abs.ui.AblUI<ServiceConfirm, Abs<ServiceConfirm.Box>> {
	@BindView(R.id.service_total)
	TextView serviceTotal;
	@BindView(R.id.service_next)
	TextView serviceNext;

	/**
	 * The projects passed in under "extra:list". Only their ids are read, to build ids.
	 */
	private ArrayList<ServiceProject> serviceProjects;
	/**
	 * Comma-separated project ids, sent as the request argument.
	 */
	private String ids;
	/**
	 * The server's project list. Item deletions remove projects from this list and then notify the
	 * adapter.
	 */
	private ArrayList<ServiceConfirm> serviceConfirms;

	@Override
	public int bindUILayout() {
		return R.layout.ui_service_confirm;
	}

	@Override
	public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
		return builder.title("服务项目列表").build();
	}

	@Override
	public int bindItemLayout(int viewType) {
		return R.layout.list_item_service_confirm;
	}

	@Override
	public void bindUIValue(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		serviceProjects = getIntent().getParcelableArrayListExtra("extra:list");
		// Each id is followed by a comma, then the trailing comma is removed. For example, ids 3
		// and 7 give "3,7," and then "3,7".
		StringBuffer buffer = new StringBuffer();
		for (ServiceProject serviceProject : serviceProjects) {
			buffer.append(serviceProject.id).append(",");
		}
		buffer.deleteCharAt(buffer.length() - 1);
		ids = buffer.toString();
		// Shows a count of 0 and 0.00 until data arrives.
		bindTotal(0, 0f);
		super.bindUIValue(savedInstanceState);
	}

	/**
	 * Built as HTML so the amount and the trailing note get their own font colours. money is
	 * formatted to two decimals, so 12.5f shows as 12.50.
	 */
	public void bindTotal(int size, float money) {
		serviceTotal.setText(Html.fromHtml(size + " 个项目合计:<font color='#ff9c00'>￥" + String.format("%.2f", money)
				+ "</font><font color='#999999'>(不含安装费)</font>"));
	}

	/**
	 * Passes only checked projects on; serviceConfirms is null until the request has succeeded,
	 * and then nothing is checked.
	 */
	@OnClick(R.id.service_next)
	void next() {
		ArrayList<ServiceConfirm> confirms = new ArrayList<>();
		if (serviceConfirms != null) for (ServiceConfirm serviceConfirm : serviceConfirms) {
			KitLog.e(serviceConfirm);
			if (serviceConfirm.isCheck) {
				confirms.add(serviceConfirm);
			}
		}
		if (KitCheck.isEmpty(confirms)) {
			Toast.hint("至少选择一项");
		} else {
			// The checked ServiceConfirm objects travel under the same "extra:list" key, which
			// ServiceCustomerUI reads back as a parcelable list.
			KitIntent.get(this).put("extra:list", confirms).activity(ServiceCustomerUI.class);
		}
	}

	@Override
	public RecyclerView.ItemDecoration bindItemDecoration() {
		return RecyclerDivider.with(this).size(KitSystem.dip2px(10)).asSpace().build();
	}

	@Override
	public void onRemoteDataAccess(int page, int pageSize) {
		// page and pageSize are ignored and the whole list comes in one call. This matches
		// hasRMRefresh and hasRMMore returning false.
		Api.ask(WaiterAsk.class).serviceConfirm(ids).enqueue(this);
	}

	@Override
	public void success(Abs<ServiceConfirm.Box> response) {
		// The total is computed from the new list before the adapter receives it. calculateMoney
		// only reads serviceConfirms.
		serviceConfirms = response.data().project;
		calculateMoney();
		rmAdapter().data(serviceConfirms);
		rmLayout().success();
	}

	@Override
	public boolean hasRMRefresh() {
		return false;
	}

	@Override
	public boolean hasRMMore() {
		return false;
	}

	@Override
	public void bindItemValue(AbrItem item, final ServiceConfirm data) {
		item.setText(R.id.item_name, data.name);
		item.setText(R.id.item_des, data.des);
		final ImageView imageView = item.getView(R.id.item_select);
		if (data.isCheck) {
			imageView.setSelected(true);
		} else {
			imageView.setSelected(false);
		}
		final TextView itemEdit = item.getView(R.id.item_edit);
		LinearLayout itemContent = item.getView(R.id.item_content);
		// Item views are rebuilt on every bind, so they always match confirm.items and the current
		// isEdit.
		bindItemItem(itemContent, data, item.getPosition());
		if (data.isEdit) {
			itemEdit.setText("保存");
			itemEdit.setSelected(true);
		} else {
			itemEdit.setText("编辑");
			itemEdit.setSelected(false);
		}
		itemEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling edit mode re-evaluates whether next is enabled. It then rebinds every
				// row so the item views switch between display and edit widgets.
				data.isEdit = !data.isEdit;
				bindNext();
				rmAdapter().notifyDataSetChanged();
			}
		});
	}

	/**
	 * "Next" stays disabled while any project is still being edited
	 */
	public void bindNext() {
		boolean can = true;
		for (ServiceConfirm confirm : serviceConfirms) {
			if (confirm.isEdit) {
				can = false;
				break;
			}
		}
		serviceNext.setEnabled(can);
	}

	public void bindItemItem(LinearLayout linearLayout, final ServiceConfirm confirm, final int index) {
		// Clearing old children first stops a recycled row from keeping the item views of the
		// project it showed before.
		linearLayout.removeAllViews();
		for (final ServiceConfirm.Item item : confirm.items) {
			View v = getLayoutInflater().inflate(R.layout.list_item_service_confirm_item, null);
			((TextView) v.findViewById(R.id.item_name)).setText(item.productName);
			final TextView itemPrice = v.findViewById(R.id.item_price);
			final EditText itemPriceEdit = v.findViewById(R.id.item_price_edit);
			final TextView itemDelete = v.findViewById(R.id.item_delete);
			final TextView itemNum = v.findViewById(R.id.item_num);
			final AmountView itemAmount = v.findViewById(R.id.item_amount);
			itemPrice.setText("￥" + String.format("%.2f", item.price));
			itemPriceEdit.setText(String.format("%.2f", item.price));
			// In edit mode, price becomes an EditText and the count an AmountView, with a delete
			// button. Otherwise plain text shows the price and "xN".
			if (confirm.isEdit) {
				itemPrice.setVisibility(View.GONE);
				itemPriceEdit.setVisibility(View.VISIBLE);
				itemDelete.setVisibility(View.VISIBLE);
				itemAmount.setVisibility(View.VISIBLE);
				itemNum.setVisibility(View.GONE);
			} else {
				itemPrice.setVisibility(View.VISIBLE);
				itemPriceEdit.setVisibility(View.GONE);
				itemDelete.setVisibility(View.GONE);
				itemAmount.setVisibility(View.GONE);
				itemNum.setVisibility(View.VISIBLE);
			}
			// The watcher is attached after the initial setText, so filling in the current price
			// does not fire it.
			itemPriceEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Only non-empty text is parsed. If parseFloat rejects the text, item.price
					// keeps its last value. For example, "12." parses as 12.0, but "." leaves the
					// price unchanged.
					String result = itemPriceEdit.getText() + "";
					if (!KitCheck.isEmpty(result)) {
						try {
							item.price = Float.parseFloat(result);
							itemPrice.setText("￥" + String.format("%.2f", item.price));
							calculateMoney();
						} catch (Exception e) {

						}
					}
				}
			});
			itemNum.setText("x" + item.num);
			itemAmount.setGoods_storage(100000);
			itemAmount.setAmount(item.num);
			itemAmount.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

				@Override
				public void onAmountChange(View view, int amount) {
					// The quantity is written back to the shared item, so both the total and the
					// next screen see it.
					item.num = amount;
					itemNum.setText("x" + amount);
					calculateMoney();
				}
			});
			itemDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deleting a project's only item removes the whole project at the position
					// captured when the row was bound, so no project is left with an empty item
					// list.
					if (confirm.items.size() == 1) {
						serviceConfirms.remove(index);
					} else {
						confirm.items.remove(item);
					}
					bindNext();
					rmAdapter().notifyDataSetChanged();
					calculateMoney();
				}
			});
			linearLayout.addView(v);
		}
	}

	/**
	 * Counts checked projects and adds Tools.mul(num, price) for each of their items. Unchecked
	 * projects count toward neither the number nor the sum. serviceConfirms must be non-null.
	 */
	public void calculateMoney() {
		int size = 0;
		float total = 0;
		for (ServiceConfirm confirm : serviceConfirms) {
			if (confirm.isCheck) {
				size++;
				for (ServiceConfirm.Item item : confirm.items) {
					total += Tools.mul(item.num, item.price);
				}
			}
		}
		bindTotal(size, total);
	}

	/**
	 * Adapter for one project's items. Its row logic mirrors bindItemItem, but it takes edit mode
	 * from edit() instead of the project's isEdit, and it resizes the container view it was given
	 * to fit its rows.
	 */
	public class ItemAdapter extends AbrAdapter<ServiceConfirm.Item> {
		/**
		 * view is the container whose height follows the item count. index is the project's
		 * position in serviceConfirms, used when the last item is deleted.
		 */
		private View view;
		private boolean edit;
		private int index;

		public ItemAdapter(abs.ui.AbsUI absUI, RecyclerView.LayoutManager layoutManager, View view, int index) {
			super(absUI, layoutManager);
			this.view = view;
			this.index = index;
		}

		public void edit(boolean edit) {
			this.edit = edit;
			notifyDataSetChanged();
		}

		@Override
		public int bindItemLayout(int viewType) {
			return R.layout.list_item_service_confirm_item;
		}

		@Override
		public void data(List<ServiceConfirm.Item> datas) {
			super.data(datas);
			// The container height is the item count times dip2px(90). For example, three items
			// give three times that many pixels.
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, KitSystem.dip2px(90) * getItemCount()));
		}

		@Override
		public void bindItemValue(AbrItem item, final ServiceConfirm.Item data) {
			item.setText(R.id.item_name, data.productName);
			final TextView itemPrice = item.getView(R.id.item_price);
			final EditText itemPriceEdit = item.getView(R.id.item_price_edit);
			final TextView itemDelete = item.getView(R.id.item_delete);
			final TextView itemNum = item.getView(R.id.item_num);
			final AmountView itemAmount = item.getView(R.id.item_amount);
			// Unlike bindItemItem, the price here is shown without two-decimal formatting.
			itemPrice.setText("￥" + data.price);
			itemPriceEdit.setText(data.price + "");
			if (edit) {
				itemPrice.setVisibility(View.GONE);
				itemPriceEdit.setVisibility(View.VISIBLE);
				itemDelete.setVisibility(View.VISIBLE);
				itemAmount.setVisibility(View.VISIBLE);
				itemNum.setVisibility(View.GONE);
			} else {
				itemPrice.setVisibility(View.VISIBLE);
				itemPriceEdit.setVisibility(View.GONE);
				itemDelete.setVisibility(View.GONE);
				itemAmount.setVisibility(View.GONE);
				itemNum.setVisibility(View.VISIBLE);
			}
			itemPriceEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String result = itemPriceEdit.getText() + "";
					if (!KitCheck.isEmpty(result)) {
						try {
							data.price = Float.parseFloat(result);
							itemPrice.setText("￥" + data.price);
							calculateMoney();
						} catch (Exception e) {

						}
					}
				}
			});
			itemNum.setText("x" + data.num);
			itemAmount.setGoods_storage(100000);
			itemAmount.setAmount(data.num);
			itemAmount.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

				@Override
				public void onAmountChange(View view, int amount) {
					data.num = amount;
					itemNum.setText("x" + amount);
					calculateMoney();
				}
			});
			itemDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If this is the last item, the project is removed and the outer list
					// refreshed. Otherwise the item leaves this adapter's data and the container
					// shrinks, never below 1 pixel.
					if (getItemCount() == 1) {
						serviceConfirms.remove(index);
						rmAdapter().notifyDataSetChanged();
					} else {
						data().remove(data);
						notifyDataSetChanged();
						int height = KitSystem.dip2px(90) * getItemCount();
						view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height == 0 ? 1 : height));
					}
					calculateMoney();
				}
			});
		}
	}

	@Override
	public void onItemClick(View view, ServiceConfirm data, int position, boolean longClick) {
		// Toggling the check changes both the project count and the sum. Rows are then rebound so
		// the check images update.
		data.isCheck = !data.isCheck;
		calculateMoney();
		rmAdapter().notifyDataSetChanged();
	}
}
