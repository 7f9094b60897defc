/*
 * Shows one page-by-page list of orders whose status matches the "type" argument, where 1 is
 * unpaid, 2 is paid and 3 is cancelled. Rows come from a local query on Order.STATUS and from the
 * orders request, both keyed on the same type. Each row lists the order's projects and their
 * products, and unpaid orders also get cancel and pay buttons that lead to PayWayUI. The fragment
 * listens on KitEvent for Order events, which PayWayUI and PayQrcodeUI post after a payment, and
 * reloads the list when one arrives.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitCheck;
import abs.kit.KitEvent;
import abs.kit.KitIntent;
import abs.kit.KitSystem;
import abs.sqlite.query.From;
import abs.ui.AblFM;
import abs.ui.adapter.AbrItem;
import abs.ui.decoration.RecyclerDivider;
import abs.view.Toast;
import abs.view.rm.RMLoad;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abp;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.AbsOrder;
import com.ralbenor.waiter.data.Order;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrdersFM extends AblFM<Order, Abp<List<Order>>> {

    //1未付款 2已付款 3已取消
    private int type;

    @Override
    public void bindFMValue(View view, Bundle savedInstanceState) {
        // Unregistering first means a second call to bindFMValue cannot register this fragment on
        // the bus twice.
        KitEvent.unregister(this);
        KitEvent.register(this);

        // Defaults to 1 (unpaid) when no argument is given. It is set before super is called, so
        // any load the base class starts while binding already filters on the right status.
        type = getArguments().getInt("type", 1);

        super.bindFMValue(view, savedInstanceState);
    }

    @Override
    public RMLoad.ValueBuilder bindRMLayoutLoad(RMLoad.EmptyBuilder builder) {
        // The empty state gives a shortcut that opens ServiceProjectUI to start a new order.
        return builder.empty("暂无任何订单", "立即开单", new RMLoad.RMClickNotify() {
            @Override
            public void onRMClick() {
                KitIntent.get(getUI())
                        .activity(ServiceProjectUI.class);
            }
        });
    }

    /**
     * The payload is ignored: any Order event, such as the blank one posted after a payment,
     * simply triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void order(Order order) {
        refresh();
    }

    @Override
    public RecyclerView.ItemDecoration bindItemDecoration() {
        return RecyclerDivider.with(getUI())
                .size(KitSystem.dip2px(20))
                .asSpace()
                .build();
    }

    @Override
    public From bindLocalQueryFrom() {
        // The status is compared as a string, so type 2 matches rows whose STATUS is "2".
        return From.where(Order.STATUS + "=?", "" + type);
    }

    @Override
    public int bindPageSize() {
        return 10;
    }

    @Override
    public void onRemoteDataAccess(int page, int size) {
        // The status, page and size of 10 go to the server. The fragment itself is the callback,
        // so the base class handles the reply.
        Api.ask(WaiterAsk.class)
                .orders("" + type, page, size)
                .enqueue(this);
    }

    @Override
    public int bindItemLayout(int type) {
        // Every row uses the same layout whatever its view type.
        return R.layout.list_item_order;
    }

    @Override
    public void bindItemValue(AbrItem item, final Order data) {
        item.setText(R.id.item_no, "订单编号：" + data.saleNo);
        item.setText(R.id.item_datetime, "下单时间：" + data.saleDate);

        TextView itemTotal = item.getView(R.id.item_total);
        final LinearLayout itemContent = item.getView(R.id.item_content);
        // Row views are recycled, so lines from the order bound earlier must be cleared first or
        // they would pile up.
        itemContent.removeAllViews();
        int count = 0;
        for (AbsOrder.Project project : data.projects) {
            View view = getLayoutInflater().inflate(R.layout.liner_item_order_project, null);
            ((TextView) view.findViewById(R.id.item_name)).setText(project.projectName);
            LinearLayout itemChild = view.findViewById(R.id.item_child);
            // A project with no products adds only its name line and nothing to the item count.
            if(!KitCheck.isEmpty(project.products)){
                for(AbsOrder.Project product:project.products){
                    View childView = getLayoutInflater().inflate(R.layout.liner_item_order_project_product, null);
                    ((TextView) childView.findViewById(R.id.item_name)).setText(product.productName);
                    ((TextView) childView.findViewById(R.id.item_num)).setText("￥" + String.format("%.2f", product.price) + "x" + product.saleNum);
                    // Quantities are summed over every product of every project, e.g. saleNum 2
                    // and 3 give a count of 5.
                    count += product.saleNum;
                    itemChild.addView(childView);
                }
            }

            itemContent.addView(view);
        }

        // Two lines: the item count, then the order total in orange with two decimals, e.g. 30
        // becomes "￥30.00".
        itemTotal.setText(Html.fromHtml("共" + count + "件商品" + "<br>" + "合计" + "： <font color='#ff9c00'>￥" + String.format("%.2f", data.totalAmount) + "</font>"));

        TextView cancel = item.getView(R.id.item_cancel);
        TextView pay = item.getView(R.id.item_pay);
        // Only the unpaid list shows these buttons; they are hidden by default.
        if (type == 1) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getUI().uiLoading();
                    // On success only the local row is changed to status "3", cancelled.
                    Api.ask(WaiterAsk.class).orderCancel(data.id).enqueue(new Callback<Abs>() {
                        @Override
                        public void success(Abs response) {
                            getUI().uiHide();
                            Toast.success(response.msg);
                            //本地变更状态
                            Order.update(Order.STATUS + "=?", Order.ID + "=?", From.args("3", data.id));
                        }

                        @Override
                        public void failure(int code, String msg) {
                            getUI().uiHide();
                            Toast.error(msg);
                        }
                    });
                }
            });

            pay.setVisibility(View.VISIBLE);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //去支付
                    KitIntent.get(getUI())
                            .put(PayWayUI.IN_ID , data.id)
                            .put(PayWayUI.IN_MONEY , String.format("%.2f", data.totalAmount))
                            .activity(PayWayUI.class);

                }
            });
        }
    }

    @Override
    public void onItemClick(View view, Order data, int position, boolean isLongClick) {

    }

    @Override
    public void onDestroy() {
        // Without this, the bus would keep delivering Order events to a destroyed fragment.
        KitEvent.unregister(this);
        super.onDestroy();
    }
}
