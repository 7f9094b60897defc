/*
 * Builds the message center screen: it binds the views, styles the toolbar, and fills a ViewPager
 * with two MessagesFM pages linked to a SmartTabLayout strip.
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

public class MessageFM extends AbsFM {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab)
    SmartTabLayout tab;

    Unbinder unbinder;

    @Override
    public void bindFMValue(View view, Bundle bundle) {
        unbinder = ButterKnife.bind(this, view);
        toolbar.bindValue(new Toolbar.TitleBuilder(getUI()).title("消息中心").backDrawable(null));
        toolbar.setBackgroundResource(R.drawable.abs_toolbar_background_2);
        toolbar.getTitleView().setTextColor(getResources().getColor(R.color.abs_toolbar_title_text_2));
        // Type 0 goes to the first tab and type 1 to the second, and both tabs share the
        // MessagesFM class, so this value is what tells the two instances apart.
        Bundle systemArgs = new Bundle();
        systemArgs.putInt("type", 0);
        Bundle storeArgs = new Bundle();
        storeArgs.putInt("type", 1);
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not directly in the activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),
                FragmentPagerItems.with(getContext())
                        .add("系统消息", MessagesFM.class, systemArgs)
                        .add("店内消息", MessagesFM.class, storeArgs)
                        .create());
        pager.setAdapter(adapter);
        // The adapter has to be set first because the tab strip builds its tabs from the pager's
        // adapter titles.
        tab.setViewPager(pager);
    }

    @Override
    public int bindFMLayout() {
        return R.layout.fm_message;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
