/*
 * isFocused always returns true, and TextView runs its marquee when it reports focus, so the text
 * scrolls whatever view really holds focus.
 */
package com.example.jhuishou.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls without having the focus.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
