// Stand-in for AgentWeb (not served by Maven Central): a real WebView placed in the given parent,
// with the builder chain, settings, back navigation and life cycle that the app calls.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /**
         * Both arguments are ignored and no progress bar is shown, unlike AgentWeb, where this
         * adds a loading indicator of that colour and height.
         */
        public Builder useDefaultIndicator(int color, int height) {
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public AgentWeb ready() {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            parent.addView(webView, params);
            return new AgentWeb(webView);
        }
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public AgentWebSettings getAgentWebSettings() {
        return webView::getSettings;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            public void onPause() { webView.onPause(); }
            public void onResume() { webView.onResume(); }
            public void onDestroy() {
                if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
            }
        };
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface AgentWebSettings {
        WebSettings getWebSettings();
    }

    public interface WebLifeCycle {
        void onPause();

        void onResume();

        void onDestroy();
    }
}
