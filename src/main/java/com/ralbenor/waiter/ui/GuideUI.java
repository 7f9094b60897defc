/*
 * Shows a three-page swipeable intro of fixed images, and a tap on the last page leaves for the
 * main screen or the sign-in screen, depending on whether the user is signed in. bindUIValue
 * builds the three page views once. The inner adapter hands those same view objects to the pager,
 * so the pager only attaches and detaches them.
 */
package com.ralbenor.waiter.ui;

import abs.kit.KitIntent;
import abs.kit.KitSystem;
import abs.ui.AbsUI;
import abs.view.Toolbar;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbenor.waiter.R;

import java.util.ArrayList;
import java.util.List;

public class GuideUI extends AbsUI implements ViewPager.OnPageChangeListener {

    @BindView(R.id.guide_pager)
    ViewPager guidePager;
    @BindView(R.id.guide_jump)
    TextView guideJump;

    PhotoAdapter adapter;
    List<View> views;

    @Override
    public boolean bindStatusTranslucent() {
        return true;
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_guide;
    }

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder title) {
        return null;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        KitSystem.imei();

        // The list must be filled before the adapter is set, since getCount and instantiateItem
        // read it directly.
        views = new ArrayList<>();

        // Inflated with no parent because the pager attaches each page itself in instantiateItem.
        View view1 = getLayoutInflater().inflate(R.layout.pager_item_guide, null);
        ((ImageView) view1.findViewById(R.id.item_image)).setImageResource(R.mipmap.guide_1);
        views.add(view1);

        View view2 = getLayoutInflater().inflate(R.layout.pager_item_guide, null);
        ((ImageView) view2.findViewById(R.id.item_image)).setImageResource(R.mipmap.guide_2);
        views.add(view2);

        View view3 = getLayoutInflater().inflate(R.layout.pager_item_guide, null);
        ((ImageView) view3.findViewById(R.id.item_image)).setImageResource(R.mipmap.guide_3);
        views.add(view3);
        // Only the third page reacts to taps; the user passes the first two by swiping.
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KitSystem.isSign())
                    KitIntent.get(GuideUI.this).activity(MainUI.class);
                else
                    KitIntent.get(GuideUI.this).activity(SignInUI.class);

                // Finishing removes the guide from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        });

        guidePager.setAdapter(adapter = new PhotoAdapter());
        guidePager.setOnPageChangeListener(this);
    }

    @OnClick(R.id.guide_jump)
    void jump() {
        guideJump.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Drops Glide's in-memory image cache before the superclass teardown runs.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds no views of its own: each position maps to the prebuilt View at the same index in
     * views, and that View is also the key object returned to the pager.
     */
    public class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Because the page View itself is returned as the key, isViewFromObject can match
            // pages by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
