/*
 * Shows a web page in a browser view that fills the web_content frame, loading the URL passed in
 * the starting intent under IN_URL. Each page title becomes the screen title. The device back key
 * steps back through the page history before it leaves the screen, and navigating to one fixed
 * address prefix ends the screen with RESULT_OK.
 */
package com.ralbenor.waiter.ui;

import abs.ui.AbsUI;
import abs.view.Toolbar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralbenor.waiter.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.just.agentweb.AgentWeb;

public class WebUI extends AbsUI {
    /**
     * Intent extra key that bindUIValue reads to get the starting URL; a caller must put the
     * address under this key.
     */
    public static final  String IN_URL = "in:url";
    private FrameLayout webFrame;
    private AgentWeb web;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return builder.title("").backText("关闭");
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        webFrame = findViewById(R.id.web_content);
        String sourceUrl = getIntent().getStringExtra(IN_URL);

        web = AgentWeb.with(this)
                .setAgentWebParent(webFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        WebUI.this.setTitle(title);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        // The progress callback is wrapped in start and end calls to VdsAgent,
                        // with the default handling kept in between.
                        VdsAgent.onProgressChangedStart(view, progress);
                        super.onProgressChanged(view, progress);
                        VdsAgent.onProgressChangedEnd(view, progress);
                    }
                })
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Reaching this prefix reports success to the caller and closes the
                        // screen. The super result is still returned, so whether the load itself
                        // goes ahead is left to the default client.
                        if (url.startsWith("https://www.baidu.com")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(sourceUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() returns true when the browser had an earlier page to return to; only when
            // there is none does the key fall through to the activity and close it.
            if (web.back()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_web;
    }
}
