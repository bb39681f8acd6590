/*
 * Edits the saved payout accounts and handles logout and account deletion. onCreate fills the five
 * fields from the cached user in WorkManager when one exists, then wires three submit buttons and
 * two confirm dialogs. Each submitX checks its trimmed fields, builds a parameter map and hands
 * the Retrofit call to submit, which on a "200" reply toasts and calls refreshUserInfo. Logout
 * after its confirm, and deleteUser after the server accepts it, both end in leave.
 */
package com.example.jhuishou.ui.viper;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.interfaces.OnDialogItemClickListener;
import com.example.jhuishou.model.json.UserResponseModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The withdrawal accounts (Alipay, bank card, WeChat), logging out and deleting the account.
 * Leaving the account returns RESULT_OK.
 */
public class AccountSettingsActivity extends BaseActivity {
    /**
     * Each submit button reads only its own group: zfb account and name, yl account and name, or
     * wx account alone.
     */
    private EditText set_zfb_account, set_zfb_name, set_yl_account, set_yl_name, set_wx_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        initStatusBar();
        findViewById(R.id.card_back).setOnClickListener(v -> finish());
        set_zfb_account = findViewById(R.id.set_zfb_account);
        set_zfb_name = findViewById(R.id.set_zfb_name);
        set_yl_account = findViewById(R.id.set_yl_account);
        set_yl_name = findViewById(R.id.set_yl_name);
        set_wx_account = findViewById(R.id.set_wx_account);
        // When no user is cached the fields stay blank instead of throwing.
        UserResponseModel.FindBean user = WorkManager.getInstance().getUserInfo();
        if (user != null) {
            set_zfb_account.setText(user.getZfb_account());
            set_zfb_name.setText(user.getZfb_name());
            set_yl_account.setText(user.getYl_account());
            set_yl_name.setText(user.getYl_name());
            set_wx_account.setText(user.getWx_account());
        }
        DoubleClickHelper.click(findViewById(R.id.set_zfb_submit), v -> submitZfb());
        DoubleClickHelper.click(findViewById(R.id.set_yl_submit), v -> submitYl());
        DoubleClickHelper.click(findViewById(R.id.set_wx_submit), v -> submitWx());
        // Nothing is cleared until the dialog's onConfirm calls leave, and logout sends no
        // request; it only clears local state.
        DoubleClickHelper.click(findViewById(R.id.set_logout), v -> DialogManager.getInstance().showLogoutDialog(new OnDialogItemClickListener() {
            @Override
            public void onConfirm() {
                leave();
            }
        }));
        // Deletion needs the dialog's confirm, then a "200" reply from deleteUser; a refused or
        // failed delete keeps the user logged in.
        DoubleClickHelper.click(findViewById(R.id.set_delete), v -> DialogManager.getInstance().showMsgDialog(new OnDialogItemClickListener() {
            @Override
            public void onConfirm() {
                deleteUser();
            }
        }, "注销后账户信息将被删除且无法恢复，是否继续？"));
    }

    private void submitZfb() {
        // Trimmed values are checked here and trimmed again when sent, so surrounding spaces never
        // reach the server; the first empty field stops with its own toast.
        if (TextUtils.isEmpty(set_zfb_account.getText().toString().trim())) {
            toast("请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(set_zfb_name.getText().toString().trim())) {
            toast("请输入支付宝实名");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "submitZfbAcc");
        map.put("zfb_account", set_zfb_account.getText().toString().trim());
        map.put("zfb_name", set_zfb_name.getText().toString().trim());
        submit(NetWorkManager.getRequest().submitZfbAcc(NetWorkManager.getInstance().getRequestBody(map)));
    }

    private void submitYl() {
        if (TextUtils.isEmpty(set_yl_account.getText().toString().trim())) {
            toast("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(set_yl_name.getText().toString().trim())) {
            toast("请输入持卡人姓名");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "submitYlAcc");
        // The same submitYlAcc call serves submitYl and submitWx; the type value "bank" or
        // "wechat" and the keys present tell them apart.
        map.put("type", "bank");
        map.put("yl_account", set_yl_account.getText().toString().trim());
        map.put("yl_name", set_yl_name.getText().toString().trim());
        submit(NetWorkManager.getRequest().submitYlAcc(NetWorkManager.getInstance().getRequestBody(map)));
    }

    private void submitWx() {
        if (TextUtils.isEmpty(set_wx_account.getText().toString().trim())) {
            toast("请输入微信账号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "submitYlAcc");
        // This path sends only wx_account, with no name field.
        map.put("type", "wechat");
        map.put("wx_account", set_wx_account.getText().toString().trim());
        submit(NetWorkManager.getRequest().submitYlAcc(NetWorkManager.getInstance().getRequestBody(map)));
    }

    /**
     * Shared by all three submit paths; it only enqueues, so each caller must have passed its own
     * checks before calling.
     */
    private void submit(Call<Response> request) {
        request.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    toast("设置成功");
                    // A rejected or failed submit skips refreshUserInfo and only shows a toast.
                    refreshUserInfo();
                } else {
                    toast(response.body() == null ? "网络异常" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void deleteUser() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "deleteUser");
        // The reply is the raw Response type, so only its code and msg are read.
        NetWorkManager.getRequest().deleteUser(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    toast("账户已注销");
                    // leave runs only after the server has confirmed the delete.
                    leave();
                } else {
                    toast(response.body() == null ? "网络异常" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    /**
     * Forgets the token and the user; the me tab clears itself on RESULT_OK.
     */
    private void leave() {
        // Saving null under Apptoken drops the stored token, then the login flag and the user held
        // by WorkManager are cleared, so later isLogin checks see a logged-out state at once.
        SpManager.getInstance().save("Apptoken", null);
        WorkManager.getInstance().setLogin(false);
        WorkManager.getInstance().setUserInfo(null);
        // setResult has to come before finish for the result to reach the caller.
        setResult(RESULT_OK);
        finish();
    }
}
