/*
 * A clickable span that keeps one href, reports clicks to its listener and draws itself in a fixed
 * colour.
 */
package com.example.jhuishou.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.jhuishou.interfaces.urlHrefClickListener;

/**
 * A link that hands its href to the listener instead of opening a browser.
 */
public class CustomURLSpan extends ClickableSpan {
    private final String url;
    /**
     * Must not be null: onClick calls it directly.
     */
    private final urlHrefClickListener listener;

    public CustomURLSpan(Context context, String url, urlHrefClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.hrefClick(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so ClickableSpan's default link colour and underline are replaced
        // by this blue with no underline.
        ds.setColor(Color.parseColor("#1E88E5"));
        ds.setUnderlineText(false);
    }
}
