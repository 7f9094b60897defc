/*
 * Shows a list of Message rows through AblFM, and a tap opens the row's linkContent in WebUI.
 * Loading never fetches any data; it posts this Runnable, and run switches the list to the empty
 * view built in bindRMLayoutLoad.
 */
package com.ralbenor.waiter.ui;

import abs.kit.KitIntent;
import abs.ui.AblFM;
import abs.ui.adapter.AbrItem;
import abs.view.rm.RMLoad;

import android.os.Handler;
import android.view.View;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Message;

import java.util.List;

public class MessagesFM extends AblFM<Message, Abs<List<Message>>> implements Runnable {

    /**
     * The handler is tied to the looper of the thread that creates the fragment, so run executes
     * there and can update views.
     */
    private Handler handler = new Handler();

    @Override
    public void onRemoteDataAccess(int page, int rows) {
        // No data is loaded; the empty state is shown after a short delay.
        handler.postDelayed(this, 1000);
    }

    @Override
    public int bindItemLayout(int type) {
        return R.layout.list_item_message;
    }

    @Override
    public void bindItemValue(AbrItem item, Message message) {
        item.setText(R.id.item_datetime, message.datetime);
        item.setText(R.id.item_name, message.title);
        item.setText(R.id.item_des, message.des);
        // Only isRead 0 marks the title as selected, so unread rows show the selected state.
        item.getView(R.id.item_name).setSelected(message.isRead == 0);
    }

    @Override
    public RMLoad.ValueBuilder bindRMLayoutLoad(RMLoad.EmptyBuilder builder) {
        return builder.empty("暂无任何消息");
    }

    @Override
    public void onItemClick(View v, Message message, int position, boolean isLongClick) {
        KitIntent.get(getUI()).put(WebUI.IN_URL, message.linkContent).activity(WebUI.class);
    }

    @Override
    public void run() {
        rmLayout().empty();
    }

    @Override
    public void onDestroy() {
        // Removing the pending run first keeps it from switching views after the fragment is gone.
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
