/*
 * Supplies the helpers every screen inherits: a Context field, a white status bar, short toasts,
 * the shared loading dialog and two network lookups. toUrlWebAc and toUrl each build a request map
 * keyed by "jhs" and pass it, with a prepared Intent, to openUrl. openUrl posts the map through
 * NetWorkManager and starts UrlWebActivity only when the server answers with code "200".
 * refreshUserInfo posts a "getuser" request and stores the returned user in the WorkManager
 * singleton. mContext is usable only after a subclass has called super.onCreate.
 */
package com.example.jhuishou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jhuishou.model.json.UrlResModel;
import com.example.jhuishou.model.json.UserResponseModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.WorkManager;
import com.example.jhuishou.ui.UrlWebActivity;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Base of every screen: the context, the status bar, toasts, the loading dialog, the custom web
 * pages and the refresh of the user info.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, so a subclass must call super.onCreate before building
     * Intents with it.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected void initStatusBar() {
        // Paints the status bar opaque white; the last argument is the bar's added alpha, here 0,
        // so no dark overlay is blended in.
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        DialogManager.getInstance().showLoading();
    }

    public void dismissDialog() {
        // Pair every showDialog with this call on both the success and the failure path, as
        // LoginActivity does, or the loading dialog stays on screen.
        DialogManager.getInstance().dismissLoading(this);
    }

    /**
     * Asks the server for the page of a custom id ("1" user agreement, "2" privacy policy, ...)
     * and opens it in UrlWebActivity, whose title follows the id.
     */
    protected void toUrlWebAc(String customId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "custom");
        map.put("id", customId);
        // The Intent carries type "custom" plus the id so UrlWebActivity can tell custom pages
        // apart; the "url" extra is added only later, by openUrl, once the server replies.
        openUrl(map, new Intent(mContext, UrlWebActivity.class).putExtra("type", "custom").putExtra("customId", customId));
    }

    /**
     * Opens the page of a type ("trade_step", "transfer_course", ...), as ViperFragment.toUrl does.
     */
    protected void toUrl(String urlType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", urlType);
        // The "type" extra is the same string sent as "jhs", so the page that opens matches the
        // one requested.
        openUrl(map, new Intent(mContext, UrlWebActivity.class).putExtra("type", urlType));
    }

    /**
     * Posts map, and on a "200" reply adds the returned address to intent as "url" and starts it.
     * Any other code, or a null body, is dropped without a message, while a transport failure
     * shows a toast.
     */
    private void openUrl(HashMap<String, String> map, Intent intent) {
        NetWorkManager.getRequest().getUrl(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<UrlResModel>>() {
            @Override
            public void onResponse(Call<Response<UrlResModel>> call, retrofit2.Response<Response<UrlResModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    String url = response.body().getData().getUrl();
                    // The top-level url wins; only when it is null or empty is the nested find
                    // object's url used, e.g. data.url "" with find.url set opens find.url.
                    if (TextUtils.isEmpty(url)) {
                        url = response.body().getData().getFind().getUrl();
                    }
                    // Retrofit on Android delivers enqueue callbacks on the main thread, so
                    // starting the activity here is allowed.
                    startActivity(intent.putExtra("url", url));
                }
            }

            @Override
            public void onFailure(Call<Response<UrlResModel>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    /**
     * Reloads the user info into WorkManager.
     */
    protected void refreshUserInfo() {
        // Fire-and-forget: failures are swallowed, and WorkManager keeps its previous user until a
        // later call succeeds.
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "getuser");
        NetWorkManager.getRequest().getUserInfo(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<UserResponseModel>>() {
            @Override
            public void onResponse(Call<Response<UserResponseModel>> call, retrofit2.Response<Response<UserResponseModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // Only a "200" reply replaces the stored user; code that reads WorkManager
                    // right after calling refreshUserInfo still sees the old value, because the
                    // request finishes afterwards.
                    WorkManager.getInstance().setUserInfo(response.body().getData().getFind());
                }
            }

            @Override
            public void onFailure(Call<Response<UserResponseModel>> call, Throwable t) {
            }
        });
    }
}
