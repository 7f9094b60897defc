// Stand-in for com.just.agentweb.AgentWeb (Justson/AgentWeb 4.0.x), which no registry serves: a plain
// android.webkit.WebView added to the given parent with the given layout params, carrying the given
// WebViewClient/WebChromeClient (JavaScript and DOM storage on), loading go(url), and stepping back
// through its history with back(). useDefaultIndicator() is accepted but draws no progress bar.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

  private final WebView webView;

  private AgentWeb(WebView webView) {
    this.webView = webView;
  }

  public static AgentBuilder with(Activity activity) {
    return new AgentBuilder(activity);
  }

  /** Goes one page back; false when there is no history left. */
  public boolean back() {
    if (webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  public static class AgentBuilder {
    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;

    AgentBuilder(Activity activity) {
      this.activity = activity;
    }

    public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
      this.parent = parent;
      this.layoutParams = layoutParams;
      return this;
    }

    public AgentBuilder useDefaultIndicator() {
      return this;
    }

    public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
      this.webChromeClient = webChromeClient;
      return this;
    }

    public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
      this.webViewClient = webViewClient;
      return this;
    }

    public PreAgentWeb createAgentWeb() {
      WebView webView = new WebView(activity);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setDomStorageEnabled(true);
      if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
      if (webViewClient != null) webView.setWebViewClient(webViewClient);
      // The library wraps the WebView in its own frame layout, which holds the progress bar, but
      // here the bare WebView is the parent's child.
      parent.addView(webView, layoutParams);
      return new PreAgentWeb(new AgentWeb(webView));
    }
  }

  public static class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
      this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
      return this;
    }

    public AgentWeb go(String url) {
      agentWeb.webView.loadUrl(url);
      return agentWeb;
    }
  }
}
