/*
 * Opens a full-screen WebView on the "url" extra with JavaScript, DOM storage and automatic media
 * playback turned on, and sets the activity result before the page is shown.
 */
package com.example.jhuishou.txface;

import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.jhuishou.BaseActivity;

/**
 * Shows the face page at the "url" extra. Leaving it always answers RESULT_OK: the caller then
 * asks the server for the outcome.
 */
public class TxFaceVerifyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page records the face through the camera and microphone.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
        // Set here, before any navigation, so back, finish or any other exit returns RESULT_OK
        // without further code.
        setResult(RESULT_OK);
    }
}
