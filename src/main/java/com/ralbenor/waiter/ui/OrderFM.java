/*
 * Builds the order screen: it binds the views, styles the toolbar, and fills a ViewPager with
 * three OrdersFM pages linked to a SmartTabLayout strip. The pages differ only by their integer
 * type argument.
 */
package com.ralbenor.waiter.ui;

import abs.ui.AbsFM;
import abs.view.Toolbar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbenor.waiter.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class OrderFM extends AbsFM {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab)
    SmartTabLayout tab;
    Unbinder unbinder;

    @Override
    public int bindFMLayout() {
        return R.layout.fm_order;
    }

    @Override
    public void bindFMValue(View view, Bundle bundle) {
        unbinder = ButterKnife.bind(this, view);
        toolbar.bindValue(new Toolbar.TitleBuilder(getUI()).title("订单").backDrawable(null));
        toolbar.setBackgroundResource(R.drawable.abs_toolbar_background_2);
        toolbar.getTitleView().setTextColor(getResources().getColor(R.color.abs_toolbar_title_text_2));
        // Types 1, 2 and 3 go to the tabs in display order. These start at 1, unlike the message
        // screen's 0 and 1.
        Bundle unpaidArgs = new Bundle();
        unpaidArgs.putInt("type", 1);
        Bundle paidArgs = new Bundle();
        paidArgs.putInt("type", 2);
        Bundle cancelledArgs = new Bundle();
        cancelledArgs.putInt("type", 3);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),
                FragmentPagerItems.with(getContext())
                        .add("待付款", OrdersFM.class, unpaidArgs)
                        .add("已付款", OrdersFM.class, paidArgs)
                        .add("已取消", OrdersFM.class, cancelledArgs)
                        .create());
        // A limit of 3 keeps up to three pages alive on each side of the current one, so with
        // three tabs no page is destroyed and reloaded while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tab.setViewPager(pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the parent teardown releases the view references bound in bindFMValue.
        unbinder.unbind();
    }
}
