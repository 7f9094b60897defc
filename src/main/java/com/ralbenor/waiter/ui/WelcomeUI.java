/*
 * Splash screen that shows a welcome image and a three-second countdown, then opens the guide,
 * main or sign-in screen. The image is first taken from locally stored ads of type "4" and then
 * refreshed from the network, which also stores the returned list. The countdown and the skip
 * button both end in jump, which cancels pending ticks so that only one next screen is opened.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.kit.KitSystem;
import abs.sqlite.query.From;
import abs.ui.AbsUI;
import abs.view.Toolbar;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.GlideApp;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Ad;

import java.util.List;

public class WelcomeUI extends AbsUI implements Runnable {
    @BindView(R.id.welcome_ad)
    ImageView welcomeAd;
    @BindView(R.id.welcome_countdown)
    TextView welcomeCountdown;
    @BindView(R.id.welcome_jump)
    TextView welcomeJump;

    private Handler handler = new Handler();
    /**
     * Value shown on the next tick; run reposts itself once a second until this reaches -1.
     */
    private int     countdown = 3;

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        handler.post(this);
        showAd();
    }

    public void showAd() {
        // Reads the stored ad so that an image can appear before the network call returns; when
        // none is stored, nothing is loaded here.
        Ad ad = Ad.get(From.where(Ad.TYPE + "=?", From.args("4")));
        if (ad != null) {
            GlideApp.with(this).load(ad.logo)
                    .placeholder(R.mipmap.default_welcome)
                    .error(R.mipmap.default_welcome).into(welcomeAd);
        }
        Api.ask(WaiterAsk.class).ads("4", "2").enqueue(new abs.Callback<Abs<List<Ad>>>() {
            @Override
            public void success(Abs<List<Ad>> response) {
                // Any exception while storing or showing the new ad is swallowed, so the image
                // already shown stays in place.
                try {
                    Ad.insert(response.data(), Ad.TYPE + "=?", From.args("4"));
                    if (!KitCheck.isEmpty(response.data())) {
                        GlideApp.with(WelcomeUI.this).load(response.data.get(0).logo)
                                .placeholder(R.mipmap.default_welcome)
                                .error(R.mipmap.default_welcome).into(welcomeAd);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(int code, String msg) {
            }
        });
    }

    @OnClick(R.id.welcome_jump)
    public void jump() {
        handler.removeCallbacks(this);
        // The guide comes first when showGuide returns true for "1.0.0"; otherwise the sign-in
        // check picks the main screen or the sign-in screen.
        if (KitSystem.showGuide("1.0.0")) {
            KitIntent.get(this).activity(GuideUI.class);
        } else if (KitSystem.isSign()) {
            KitIntent.get(this).activity(MainUI.class);
        } else {
            KitIntent.get(this).activity(SignInUI.class);
        }
        WelcomeUI.this.finish();
    }

    @Override
    public void run() {
        // Trace from 3: the ticks show 3S, 2S, 1S and 0S one second apart; after 0S the value
        // drops to -1 and jump runs, about three seconds after the first tick.
        welcomeCountdown.setText(countdown + "S");
        countdown--;
        if (countdown == -1) {
            jump();
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // A tick still pending when the user leaves would open the next screen afterwards.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public boolean bindStatusTranslucent() {
        return true;
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_welcome;
    }

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return null;
    }
}
