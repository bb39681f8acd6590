// Stand-in for the StyledDialog library (not served by Maven Central): builds real dialogs on the
// activity that is currently shown, which init() follows through the activity life cycle.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;

public class StyledDialog {
    static Activity current;
    static Dialog loading;

    public static void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { current = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { current = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (current == a) current = null; }
        });
    }

    public static Activity getCurrentActivity() {
        return current;
    }

    public static ConfigBean buildCustom(View view, int gravity) {
        ConfigBean bean = new ConfigBean(ConfigBean.CUSTOM);
        bean.customView = view;
        bean.gravity = gravity;
        return bean;
    }

    public static ConfigBean buildLoading(String msg) {
        ConfigBean bean = new ConfigBean(ConfigBean.LOADING);
        bean.msg = msg;
        return bean;
    }

    public static ConfigBean buildMdAlert(String title, String msg, MyDialogListener listener) {
        ConfigBean bean = new ConfigBean(ConfigBean.ALERT);
        bean.title = title;
        bean.msg = msg;
        bean.listener = listener;
        return bean;
    }

    public static void setLoading(Dialog dialog) {
        loading = dialog;
    }

    public static void dismissLoading(Activity activity) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
