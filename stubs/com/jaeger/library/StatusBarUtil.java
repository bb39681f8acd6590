// Stand-in for StatusBarUtil (not served by Maven Central): colours the status bar; alpha is how much of the colour is dimmed away (0 to 255).
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarUtil {
    public static void setColor(Activity activity, int color, int alpha) {
        // Only lowers the colour's opacity to 255 minus alpha, whereas StatusBarUtil blends the
        // colour toward black and keeps it opaque.
        activity.getWindow().setStatusBarColor(Color.argb(255 - alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
