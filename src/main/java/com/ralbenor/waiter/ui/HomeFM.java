/*
 * Home tab fragment that shows an ad carousel, four menu shortcuts, the current time and a
 * reminder count. The carousel is first drawn from ads already stored locally. Then refreshBanner
 * fetches fresh ads, stores them and redraws. Both paths go through showBanner, which reads every
 * stored ad whose type is not 4. Autoplay follows the fragment's start and stop, and the bound
 * views are released in onDestroyView.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.kit.KitSystem;
import abs.sqlite.query.From;
import abs.ui.AbsFM;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Ad;
import com.ralbenor.waiter.tools.GlideLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFM extends AbsFM {

    @BindView(R.id.home_banner)
    Banner homeBanner;
    @BindView(R.id.home_menu_business)
    TextView homeMenuBusiness;
    @BindView(R.id.home_menu_marketing)
    TextView homeMenuMarketing;
    @BindView(R.id.home_menu_order)
    TextView homeMenuOrder;
    @BindView(R.id.home_menu_quick)
    TextView homeMenuQuick;
    @BindView(R.id.message_datetime)
    TextView messageDatetime;
    @BindView(R.id.message_count)
    TextView messageCount;

    Unbinder unbinder;

    @Override
    public int bindFMLayout() {
        return R.layout.fm_home;
    }

    @Override
    public void bindFMValue(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        // Drawing from stored ads before the request fills the carousel at once when earlier ads
        // exist.
        showBanner();
        refreshBanner();

        // Formatted once when the view is bound and not refreshed afterwards.
        messageDatetime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The count is the constant 0, rendered in red through the font tag.
        messageCount.setText(Html.fromHtml("您有 <font color='#FF424B'>" + 0 + "</font>\n 条工作提醒未读"));
    }

    @OnClick({R.id.home_menu_business, R.id.home_menu_marketing, R.id.home_menu_order, R.id.home_menu_quick})
    void onMenu(View view) {
        // All four shortcuts open the same screen; the clicked view is not inspected.
        KitIntent.get(getUI()).activity(ServiceProjectUI.class);
    }

    public void refreshBanner() {
        Api.ask(WaiterAsk.class).ads(null, "2").enqueue(new Callback<Abs<List<Ad>>>() {
            @Override
            public void success(Abs<List<Ad>> response) {
                // Stores the reply with the same type-not-4 condition that showBanner reads by.
                Ad.insert(response.data(), Ad.TYPE + "!=?", From.args("4"));
                // A reply after the view is gone only stores the ads.
                if (getView() != null) showBanner();
            }

            @Override
            public void failure(int code, String message) {
            }
        });
    }

    public void showBanner() {
        // Positions in this list line up with img below, so a carousel position indexes straight
        // into ads in the click handler.
        final List<Ad> ads = Ad.list(From.where(Ad.TYPE + " != ?", "4"));

        homeBanner.setBannerStyle(1);
        homeBanner.setImageLoader(new GlideLoader());

        List<String> img = new ArrayList<>();
        // With no stored ads, img stays empty and the start call at the end is skipped.
        if(ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                img.add(ads.get(i).logo);
            }
        }

        homeBanner.setImages(img);
        homeBanner.setDelayTime(5000);
        homeBanner.setIndicatorGravity(6);
        homeBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    Ad ad = ads.get(position);

                    // Type 1 opens the ad's url as is, type 3 appends the user id to it, and any
                    // other type does nothing. For example, position 1 holding a type-3 ad opens
                    // its url followed by the id.
                    if (ad.type == 1)
                        KitIntent.get(getUI()).put(WebUI.IN_URL, ad.url).activity(WebUI.class);

                    else if (ad.type == 3)
                        KitIntent.get(getUI()).put(WebUI.IN_URL, ad.url + KitSystem.uid()).activity(WebUI.class);

                } catch (Exception e) {
                }
            }
        });
        if (!KitCheck.isEmpty(img)) homeBanner.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, so the carousel does not advance while
        // the fragment is stopped.
        homeBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        homeBanner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so showBanner must not run after this point.
        unbinder.unbind();
    }

}
