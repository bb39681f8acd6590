/*
 * Runs once per process before any activity: it initializes SpManager and the StyledDialog library
 * with the application context. It then creates the WeChat SDK API object, registers the app id
 * with it and keeps the object in a static field for getApi.
 */
package com.example.jhuishou;

import android.app.Application;

import com.example.jhuishou.tools.SpManager;
import com.hss01248.dialog.StyledDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        SpManager.getInstance().init(this);
        StyledDialog.init(this);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    /**
     * Returns null until Application.onCreate has run.
     */
    public static IWXAPI getApi() {
        return api;
    }
}
