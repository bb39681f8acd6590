/*
 * Drives the login screen: the phone field feeds sendCode, which requests a text-message code, and
 * both fields feed login, which posts phone and code. On code "200", login stores the returned
 * token under "Apptoken" through SpManager, marks WorkManager as logged in, sets RESULT_OK and
 * closes the screen. Both buttons are attached through DoubleClickHelper, and the loading dialog
 * covers only the login request. Any other reply shows the server's own msg text, and a transport
 * failure shows a fixed toast.
 */
package com.example.jhuishou;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.jhuishou.model.json.LoginResModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Logs in by phone number and text-message code. On success the token is stored and RESULT_OK
 * returned.
 */
public class LoginActivity extends BaseActivity {
    private EditText login_phone, login_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initStatusBar();
        login_phone = findViewById(R.id.login_phone);
        login_code = findViewById(R.id.login_code);
        // Finishing here leaves the result at its default RESULT_CANCELED, so a caller waiting for
        // RESULT_OK sees a cancel.
        findViewById(R.id.card_back).setOnClickListener(v -> finish());
        DoubleClickHelper.click(findViewById(R.id.login_send_code), v -> sendCode());
        DoubleClickHelper.click(findViewById(R.id.login_submit), v -> login());
    }

    private void sendCode() {
        // Trimmed, so a field holding only spaces counts as empty and is rejected before any
        // request is sent.
        String phone = login_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        // The request carries only the phone; the code the user types afterwards travels with the
        // login request.
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "send_code");
        map.put("phone", phone);
        NetWorkManager.getRequest().sendYzm(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // No loading dialog is shown for this request, so neither branch has anything to
                // dismiss.
                if ("200".equals(response.body().getCode())) {
                    toast("验证码已发送");
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void login() {
        String phone = login_phone.getText().toString().trim();
        String code = login_code.getText().toString().trim();
        // The phone is checked before the code, so with both fields empty only the phone prompt
        // appears.
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "login");
        map.put("phone", phone);
        map.put("code", code);
        // Shown before enqueue and dismissed first in both callbacks, so every outcome closes it.
        showDialog();
        NetWorkManager.getRequest().login(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<LoginResModel>>() {
            @Override
            public void onResponse(Call<Response<LoginResModel>> call, retrofit2.Response<Response<LoginResModel>> response) {
                dismissDialog();
                if ("200".equals(response.body().getCode())) {
                    // The token is stored first, so by the time setResult and finish hand control
                    // back, both the token and the login flag are in place.
                    SpManager.getInstance().save("Apptoken", response.body().getData().getToken());
                    WorkManager.getInstance().setLogin(true);
                    // RESULT_OK reaches only a caller that used startActivityForResult;
                    // MainActivity.selectCardClass opens this screen with plain startActivity and
                    // ignores the result.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<LoginResModel>> call, Throwable t) {
                dismissDialog();
                toast("网络异常");
            }
        });
    }
}
