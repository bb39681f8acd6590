/*
 * Routes a WebView page's file-pick requests to one callback object, so the hosting screen decides
 * how files are chosen and answers through the ValueCallback it is handed. Old WebViews call the
 * single-Uri openFileChooser, and newer ones call the multi-Uri onShowFileChooser. Each of the two
 * maps to its own callback method.
 */
package com.example.jhuishou.kf;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's file-input requests to its callback: openFileChooser for old WebViews,
 * onShowFileChooser from Android 5 on.
 */
public class ReWebChromeClient extends WebChromeClient {

    /**
     * An implementer must eventually call the ValueCallback it receives, with null if nothing was
     * chosen; otherwise the page's file input stops responding to later clicks.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                FileChooserParams fileChooserParams);
    }

    private final OpenFileChooserCallBack mOpenFileChooserCallBack;

    public ReWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    // Called by WebViews before Android 5 (not part of the public API).
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // capture is dropped; only the callback and the accept type are forwarded.
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true means the callback has taken over filePathCallback and will answer it;
        // false lets WebView fall back to its default handling.
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }
}
