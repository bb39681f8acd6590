/*
 * Collects a real name and ID number and runs a face-verification check for the advanced
 * certification. A tap on the start button checks the camera, audio, storage and phone-state
 * permissions, and asks for any that are missing through an explanatory dialog. Once all four are
 * granted, startTx posts the name and ID and gets back a URL, which cfiLauncher opens in
 * TxFaceVerifyActivity. When that screen returns RESULT_OK, checkYz asks the server for the
 * certification status. On success it stores the name and ID in the shared user info, reports
 * RESULT_OK to the caller and closes. A refused permission closes the screen.
 */
package com.example.jhuishou.ui.viper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.model.json.FaceRecognitionModel;
import com.example.jhuishou.model.json.RegetRv;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.WorkManager;
import com.example.jhuishou.txface.TxFaceVerifyActivity;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class AdvancedCertificationTxSubmitActivity extends BaseActivity {
    private EditText edit_real_name;
    private EditText edit_id;
    private TextView start_cfc, ac_title;
    /**
     * Request code used by both requestPermissions calls; onRequestPermissionsResult reacts only
     * to results that carry it.
     */
    private static final int PERMISSION_QUEST_FACE_VERIFY = 12;
    /**
     * Holds the hint dialog shown when a permission rationale is due, so askPermissionError can
     * dismiss it before finishing.
     */
    private AlertDialog dialog;
    /**
     * Created the first time the hint is needed and reused later; every show sets its title,
     * message and buttons again.
     */
    private AlertDialog.Builder builder = null;
    /**
     * Opens the face-verification screen and receives its result; its result callback is the only
     * caller of checkYz.
     */
    private ActivityResultLauncher<Intent> cfiLauncher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_certification_tx_submit);
        // Leaving this way sets no result for the calling screen.
        findViewById(R.id.card_back).setOnClickListener(v -> {
            finish();
        });
        initView();
    }

    private void initView() {
        edit_real_name = findViewById(R.id.edit_real_name);
        ac_title = findViewById(R.id.ac_title);
        edit_id = findViewById(R.id.edit_id);
        start_cfc = findViewById(R.id.start_cfc);
        DoubleClickHelper.click(start_cfc, view -> {

            //判断运行android系统版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Runtime permissions exist only from Android M on. Below that this click does
                // nothing, so the verification never starts there.
                askForPermission();

            }
        });
        //基础认证信息显示
        if (WorkManager.getInstance().checkBaseCertification()) {
            // Prefills the fields from the basic certification so the user does not retype them;
            // they stay editable.
            edit_real_name.setText(WorkManager.getInstance().getUserInfo().getMreal_realname());
            edit_id.setText(WorkManager.getInstance().getUserInfo().getMreal_idcard());
        }
        //高级认证状态显示
        if (WorkManager.getInstance().checkAdvancedCertification()) {
            // An existing advanced certification overrides the basic values. The fields are
            // locked, the tip and start button are hidden and the title changes, so the screen
            // only shows the result.
            edit_real_name.setText(WorkManager.getInstance().getUserInfo().getHreal_realname());
            edit_id.setText(WorkManager.getInstance().getUserInfo().getHreal_idcard());
            edit_real_name.setEnabled(false);
            edit_id.setEnabled(false);
            findViewById(R.id.cfc_tip).setVisibility(View.GONE);
            findViewById(R.id.start_cfc).setVisibility(View.GONE);
            ac_title.setText("高级认证结果");

        }
        // registerForActivityResult must run before the activity reaches STARTED, which is why it
        // happens here during onCreate and not when the button is tapped. Only RESULT_OK leads on
        // to the status check; a cancelled verification leaves the screen as it was.
        cfiLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        checkYz();
                    }
                }
        );
    }

    /**
     * Shows the progress dialog before the request and dismisses it in both callbacks, so it never
     * stays up after a reply or a failure.
     */
    private void checkYz() {
        //实名认证状态判断
        showDialog();
        NetWorkManager.getRequest().regetRv("reget_rv", "reget_rv", "2").enqueue(new Callback<Response<RegetRv>>() {
            @Override
            public void onResponse(Call<Response<RegetRv>> call, retrofit2.Response<Response<RegetRv>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // Status 3 is the only value taken as success. Any other status inside a "200"
                    // reply shows a retry toast and keeps the screen open, so the user can run the
                    // verification again.
                    if (response.body().getData().getFind().getStatus() == 3) {
                        toast("认证成功");
                        // The saved name and ID are read from the fields now, which is what
                        // startTx submitted unless the user edited them in between.
                        WorkManager.getInstance().getUserInfo().setHreal_realname(edit_real_name.getText().toString());
                        WorkManager.getInstance().getUserInfo().setHreal_idcard(edit_id.getText().toString());
                        WorkManager.getInstance().getUserInfo().setWx_certify("3");
                        refreshUserInfo();
                        // Tells the launching screen that the certification succeeded before this
                        // one closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toast("验证失败，请重试");
                    }
                } else {
                    // An HTTP error has no body and is reported as a network failure.
                    toast(response.body() == null ? "网络请求失败" : response.body().getMsg());
                }
                // Runs on every reply path, including right after finish() on success.
                dismissDialog();
            }


            @Override
            public void onFailure(Call<Response<RegetRv>> call, Throwable t) {
                toast("网络请求失败");
                dismissDialog();
            }
        });
    }

    /**
     * Only emptiness is checked, so "" fails and " " passes. On failure it shows a toast and
     * returns false, which stops startTx.
     */
    private boolean checkRealName(String realName) {
        if (TextUtils.isEmpty(realName)) {
            toast("请输入真实姓名");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same emptiness-only rule as checkRealName, with its own toast.
     */
    private boolean checkId(String id) {
        if (TextUtils.isEmpty(id)) {
            toast("请输入身份证号");
            return false;
        } else {
            return true;
        }
    }

    private void startTx() {
        // The || short-circuits, so an empty name stops here before the ID is checked and at most
        // one toast appears.
        if (!checkRealName(edit_real_name.getText().toString()) || !checkId(edit_id.getText().toString())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "face_recognition");
        map.put("type", "2");
        map.put("method", "check");
        map.put("realname", edit_real_name.getText().toString());
        map.put("id_card", edit_id.getText().toString());
        map.put("mobile_type", "1");
        // Unlike checkYz, no progress dialog is shown while this request runs. Any code other than
        // "200" only shows a toast.
        NetWorkManager.getRequest().faceRecognition(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<FaceRecognitionModel>>() {
            @Override
            public void onResponse(Call<Response<FaceRecognitionModel>> call, retrofit2.Response<Response<FaceRecognitionModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    String url = response.body().getData().getUrl();
                    //刷脸页面
                    Intent mIntent = new Intent(mContext, TxFaceVerifyActivity.class);
                    mIntent.putExtra("url", url);
                    // Launching through cfiLauncher routes the verification result back to the
                    // callback registered in initView.
                    cfiLauncher.launch(mIntent);
                } else {
                    toast(response.body() == null ? "提交认证失败，请检查网络" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<FaceRecognitionModel>> call, Throwable t) {
                toast("提交认证失败，请检查网络");
            }
        });
    }

    private void askForPermission() {

        // All four permissions must already be granted to go straight to startTx; if any one is
        // missing, the explanation dialog comes first.
        if (ContextCompat.checkSelfPermission(AdvancedCertificationTxSubmitActivity.this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AdvancedCertificationTxSubmitActivity.this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AdvancedCertificationTxSubmitActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AdvancedCertificationTxSubmitActivity.this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        ) {
            startTx();
        } else {
            // "继续" runs onFirst; onSecond is empty, so "取消" runs no code of this activity.
            ConfigBean configBean = StyledDialog.buildMdAlert("提醒",
                    "相机权限:相机是方便用户进行实名认证。\n录音权限:录制音频是方便用户进行高级认证。\n存储权限:修改或删除存储卡中的内容是为了保存图片。",
                    new MyDialogListener() {
                        @Override
                        public void onFirst() {
                            // shouldShowRequestPermissionRationale is false for a permission never
                            // asked for and for one denied with "don't ask again". When it is
                            // false for all four, the system request is made directly. When any
                            // one is true, the hint dialog is shown first.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                    AdvancedCertificationTxSubmitActivity.this, Manifest.permission.CAMERA) &&
                                    !ActivityCompat.shouldShowRequestPermissionRationale(
                                            AdvancedCertificationTxSubmitActivity.this, Manifest.permission.RECORD_AUDIO) &&
                                    !ActivityCompat.shouldShowRequestPermissionRationale(
                                            AdvancedCertificationTxSubmitActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                    !ActivityCompat.shouldShowRequestPermissionRationale(
                                            AdvancedCertificationTxSubmitActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                                ActivityCompat.requestPermissions(AdvancedCertificationTxSubmitActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, PERMISSION_QUEST_FACE_VERIFY);
                            } else {
                                if (builder == null) {
                                    builder = new AlertDialog.Builder(AdvancedCertificationTxSubmitActivity.this);
                                }
                                // The positive button asks again for the same four permissions
                                // under the same request code.
                                builder.setTitle("温馨提示")
                                        .setMessage("完成H5刷脸需要相应权限")
                                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat.requestPermissions(AdvancedCertificationTxSubmitActivity.this,
                                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, PERMISSION_QUEST_FACE_VERIFY);
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", (dialog, which) -> {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            if (!AdvancedCertificationTxSubmitActivity.this.isFinishing()) {
                                                AdvancedCertificationTxSubmitActivity.this.finish();
                                            }
                                        });

                                // Stored in the field so a later refusal can dismiss it through
                                // askPermissionError.
                                dialog = builder.show();
                            }
                        }

                        @Override
                        public void onSecond() {

                        }
                    });
            configBean.setBtnText("继续", "取消", "");
            configBean.show();
        }

    }

    /**
     * Handles any refused permission: dismisses and clears the hint dialog if it is still held,
     * then finishes the screen unless it is already finishing.
     */
    private void askPermissionError() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (!this.isFinishing()) {
            this.finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results arrive in request order: camera, audio, storage, phone state. They are checked
        // in turn, and the first denial ends in askPermissionError. An empty array, which the
        // system returns when the request is interrupted, is ignored.
        if (requestCode == PERMISSION_QUEST_FACE_VERIFY && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//相机授权ok
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {//录音授权ok
                    if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {//存储授权ok
                        if (grantResults[3] == PackageManager.PERMISSION_GRANTED) {//手机状态授权ok
                            startTx();
                        } else {
                            askPermissionError();
                        }
                    } else {
                        askPermissionError();
                    }
                } else {
                    askPermissionError();
                }
            } else {
                askPermissionError();
            }

        }

        // Every request code is still passed to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
