/*
 * Shows the cached user's certification state and submits the basic details. initView looks up the
 * views, registers a result launcher for AdvancedCertificationTxSubmitActivity and calls
 * showState, which reads WorkManager's checks and, once basic certification holds, fills in and
 * locks the stored name and id. submit posts the typed name and id; a "200" reply, or RESULT_OK
 * back from the advanced screen, calls loadUser, which stores the fresh user in WorkManager and
 * runs showState again so the labels and locks follow the server.
 */
package com.example.jhuishou.ui.viper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.model.json.UserResponseModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.WorkManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The certification states: basic (real name and id number, sent here) and advanced (the face
 * check of AdvancedCertificationTxSubmitActivity).
 */
public class CertificationInfoActivityActivity extends BaseActivity {
    private EditText edit_real_name, edit_id;
    private TextView tv_base_state, tv_advanced_state, tv_submit;
    private ActivityResultLauncher<Intent> advancedLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_info);
        findViewById(R.id.card_back).setOnClickListener(v -> finish());
        initView();
    }

    private void initView() {
        edit_real_name = findViewById(R.id.edit_real_name);
        edit_id = findViewById(R.id.edit_id);
        tv_base_state = findViewById(R.id.tv_base_state);
        tv_advanced_state = findViewById(R.id.tv_advanced_state);
        tv_submit = findViewById(R.id.tv_submit);
        // registerForActivityResult must run before the activity is started, as it does here from
        // onCreate; registering later throws. Only RESULT_OK triggers a reload, so leaving the
        // advanced screen any other way keeps the states shown.
        advancedLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                loadUser();
            }
        });
        DoubleClickHelper.click(tv_submit, v -> submit());
        // The advanced label also acts as the button that opens the advanced screen, whatever
        // state it shows.
        DoubleClickHelper.click(tv_advanced_state, v ->
                advancedLauncher.launch(new Intent(mContext, AdvancedCertificationTxSubmitActivity.class)));
        showState();
    }

    private void showState() {
        // Once basic certification holds, the fields show the stored values and cannot be edited,
        // and the submit button disappears.
        if (WorkManager.getInstance().checkBaseCertification()) {
            tv_base_state.setText(R.string.cert_base_done);
            edit_real_name.setText(WorkManager.getInstance().getUserInfo().getMreal_realname());
            edit_id.setText(WorkManager.getInstance().getUserInfo().getMreal_idcard());
            edit_real_name.setEnabled(false);
            edit_id.setEnabled(false);
            tv_submit.setVisibility(View.GONE);
        } else {
            // This branch only changes the label; it never re-enables the fields or shows
            // tv_submit again.
            tv_base_state.setText(R.string.cert_base_not_done);
        }
        // The advanced label is refreshed on every call, independent of the basic state.
        tv_advanced_state.setText(WorkManager.getInstance().checkAdvancedCertification() ? R.string.cert_advanced_done : R.string.cert_advanced_not_done);
    }

    private void submit() {
        String realName = edit_real_name.getText().toString();
        String idCard = edit_id.getText().toString();
        // Both fields must be non-empty; the first empty one stops with its own toast and nothing
        // is sent.
        if (TextUtils.isEmpty(realName)) {
            toast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            toast("请输入身份证号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "primary_certification");
        map.put("realname", realName);
        map.put("id_card", idCard);
        NetWorkManager.getRequest().primaryCertification(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    toast("认证成功");
                    // The state labels and field locks change only after loadUser's reply, not
                    // from this reply.
                    loadUser();
                } else {
                    toast(response.body() == null ? "网络请求失败" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                toast("网络请求失败");
            }
        });
    }

    /**
     * Reloads the user as refreshUserInfo does, then shows the states again.
     */
    private void loadUser() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "getuser");
        NetWorkManager.getRequest().getUserInfo(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<UserResponseModel>>() {
            @Override
            public void onResponse(Call<Response<UserResponseModel>> call, retrofit2.Response<Response<UserResponseModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // The cached user is replaced before showState so the checks read the new
                    // data.
                    WorkManager.getInstance().setUserInfo(response.body().getData().getFind());
                    showState();
                }
            }

            // A failure keeps the old cached user and screen without a message.
            @Override
            public void onFailure(Call<Response<UserResponseModel>> call, Throwable t) {
            }
        });
    }
}
