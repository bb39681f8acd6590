/*
 * Wraps a view's click listener so taps too close together are dropped, timing from the last tap
 * that was let through.
 */
package com.example.jhuishou.tools;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a second tap coming within MIN_INTERVAL of the last one taken.
 */
public class DoubleClickHelper {
    public static final long MIN_INTERVAL = 500;

    public interface OnClick {
        void onClick();
    }

    public static void click(View view, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at minus the interval lets the first tap pass even when uptime is still
            // small: 100 - (-500) = 600.
            private long last = -MIN_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // Dropped taps don't move last: taps at 1000, 1300 and 1600 ms run the first and
                // the third.
                if (now - last < MIN_INTERVAL) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }

    public static void click(View view, OnClick listener) {
        // The plainer callback gets the same filtering, since it is passed through the View
        // overload.
        click(view, v -> listener.onClick());
    }
}
