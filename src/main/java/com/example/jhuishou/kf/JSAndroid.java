/*
 * Holds a reference to the Activity it is built with; no methods are defined on it.
 */
package com.example.jhuishou.kf;

import android.app.Activity;

/**
 * The customer-service page's "Android" object.
 */
public class JSAndroid {
    private Activity activity;

    public JSAndroid(Activity activity) {
        this.activity = activity;
    }
}
