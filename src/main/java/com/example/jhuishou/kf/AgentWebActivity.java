/*
 * Hosts a web chat page in an AgentWeb view, exposes a JSAndroid bridge to it, and answers the
 * page's file-input requests with a gallery image, a camera photo or a picked file. The two
 * chooser callbacks, reached through the ReWebChromeClient set on the WebView, store the WebView's
 * ValueCallback in a field. They then show an album/camera dialog or launch a document picker.
 * When a runtime permission is missing, the stored callback is answered with null and a rationale
 * dialog requests it, after which onRequestPermissionsResult launches the matching picker.
 * onActivityResult turns the returned data into file Uris for whichever stored callback is still
 * set, and restoreUploadMsg answers with null on cancel or failure.
 */
package com.example.jhuishou.kf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.just.agentweb.AgentWeb;

import java.io.File;

/**
 * Implements the chooser callback interface so the ReWebChromeClient built with this activity can
 * route file requests to the two methods below.
 */
public class AgentWebActivity extends BaseActivity implements ReWebChromeClient.OpenFileChooserCallBack {

    /**
     * Intent last used to open the gallery; ImageUtil.retrievePath receives it together with the
     * result data to resolve the picked image's path.
     */
    private Intent mSourceIntent;
    /**
     * Codes 1 to 3 route picker results in onActivityResult, and 0x101 to 0x103 route permission
     * results in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_PICK_FILE = 3;
    private static final int REQUEST_PERMISSIONS_ALBUM = 0x101;
    private static final int REQUEST_PERMISSIONS_CAMERA = 0x102;
    public static final int REQUEST_PERMISSIONS_FILE = 0x103;

    /**
     * Pending chooser callback from the single-Uri openFileChooser path; non-null means the page
     * is still waiting, and restoreUploadMsg sets it back to null after answering.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending callback from the Android 5.0+ chooser path, which expects an array of Uris; null
     * means nothing from that path is pending.
     */
    private ValueCallback<Uri[]> mUploadMsgForAndroid5;

    private String baseUrl = "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1?device=android&header=none";
    private AgentWeb mAgentWeb;
    /**
     * Uri the camera is told to write the photo to; set just before takePicture and read again by
     * onActivityResultAboveL when the camera returns no Intent.
     */
    private Uri imageUri;

    private LinearLayout llRoot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_web);
        initStatusBar();
        DoubleClickHelper.click(findViewById(R.id.card_back), view -> finish());
        // Must be looked up before initAgentWeb, which attaches the WebView to this layout.
        llRoot = findViewById(R.id.ll_root);
        initAgentWeb();
    }

    private void initAgentWeb() {
        // Builds the AgentWeb instance filling llRoot and starts loading baseUrl. The lifecycle
        // overrides below dereference mAgentWeb without a null check, so this must run in
        // onCreate.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0,0)
                .createAgentWeb()
                .ready()
                .go(baseUrl);

        // setMixedContentMode exists from API 21; compatibility mode lets the https page load some
        // http resources instead of blocking them all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAgentWeb.getAgentWebSettings().getWebSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Page scripts reach the JSAndroid methods through a global object named Android.
        mAgentWeb.getWebCreator().getWebView().addJavascriptInterface(new JSAndroid(AgentWebActivity.this),"Android");
        // Replaces the WebChromeClient with one built around this activity, which is how
        // file-input requests from the page reach the chooser callbacks.
        mAgentWeb.getWebCreator().getWebView().setWebChromeClient(new ReWebChromeClient(this));
    }
    @Override
    public void onBackPressed() {
        // Goes back in the web history first; the activity closes only when AgentWeb reports there
        // is no earlier page.
        if (!mAgentWeb.back()){
            super.onBackPressed();
        }
    }
    @Override
    protected void onPause() {
        // Lifecycle events are forwarded to AgentWeb so the WebView pauses, resumes and is
        // destroyed together with the activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume(); //恢复
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // The accept type is ignored; the user is offered the same album/camera choice for any
        // input.
        this.mUploadMsg = uploadMsg;
        showOptions();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored before branching, so the picker result, a cancel or a failure below can answer
        // this callback.
        this.mUploadMsgForAndroid5 = filePathCallback;

        // MODE_OPEN shows the album/camera dialog, MODE_OPEN_MULTIPLE goes straight to a document
        // picker, and any other mode leaves the callback stored without showing anything.
        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN) {
            // Open single file
            showOptions();
        } else if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            // Open multiple files
            if(PermissionUtil.isPermissionValid(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
                Intent openableIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openableIntent.setType("*/*");
                openableIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(openableIntent, REQUEST_CODE_PICK_FILE);
            }else {
                // The page's input is answered with null before the rationale dialog, so it is
                // released while the user decides.
                restoreUploadMsg();
                // The first button asks for storage permission under REQUEST_PERMISSIONS_FILE, so
                // the grant reopens the document picker; the second button only closes the dialog.
                ConfigBean dialog = StyledDialog.buildMdAlert("提醒", "存储权限: 读取存储卡中的内容是方便用户提交图片订单。" ,  new MyDialogListener() {
                    @Override
                    public void onFirst() {
                        // 申请权限: 读取存储卡中的内容方便用户提交图片订单
                        PermissionUtil.requestPermissions(AgentWebActivity.this, REQUEST_PERMISSIONS_FILE,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void onSecond() {
                    }
                });
                dialog.setBtnText("继续","取消","");
                dialog.show();
            }
        }

        // Returns true for every mode, telling WebView this activity handles the chooser.
        return true;
    }

    /**
     * 显示选项
     */
    public void showOptions(){
        // 选择
        AlertDialog.Builder builder = new AlertDialog.Builder(AgentWebActivity.this);
        // Back or an outside tap cancels the dialog, and the listener then answers the pending
        // callback with null; tapping an item dismisses instead, so the listener does not fire
        // then.
        builder.setOnCancelListener(new DialogOnCancelListener());
        builder.setTitle("请选择操作");
        builder.setItems(new String[]{"相册", "拍照"},
                new DialogInterface.OnClickListener() {// 点击具体条目选项
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Index 0 is the album; any other index is treated as the camera.
                        if (which == 0) {
                            //相册
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // READ_EXTERNAL_STORAGE is checked from API 16, where it was
                                // added; below that the gallery opens without a check.
                                if (PermissionUtil.isPermissionValid(AgentWebActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {//有权限
                                    // A failure building or starting the gallery Intent is logged,
                                    // shown as a toast, and answers the callback with null so the
                                    // page does not stay waiting.
                                    try {
                                        mSourceIntent = ImageUtil.choosePicture();
                                        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtil.e(e.getLocalizedMessage());
                                        Toast.makeText(AgentWebActivity.this,e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                        restoreUploadMsg();
                                    }
                                } else {//沒有权限
                                    restoreUploadMsg();
                                    ConfigBean dialog = StyledDialog.buildMdAlert("提醒", "存储权限: "+ " 读取存储卡中的内容是方便用户提交图片订单。" ,  new MyDialogListener() {
                                        @Override
                                        public void onFirst() {
                                            // Uses REQUEST_PERMISSIONS_ALBUM so the permission
                                            // result reopens the gallery.
                                            PermissionUtil.requestPermissions(AgentWebActivity.this,
                                                    REQUEST_PERMISSIONS_ALBUM, Manifest.permission.READ_EXTERNAL_STORAGE);

                                        }

                                        @Override
                                        public void onSecond() {
                                        }
                                    });
                                    dialog.setBtnText("继续","取消","");
                                    dialog.show();
                                }
                            } else {
                                try {
                                    mSourceIntent = ImageUtil.choosePicture();
                                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e(e.getLocalizedMessage());
                                    Toast.makeText(AgentWebActivity.this,e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    restoreUploadMsg();
                                }
                            }
                        } else {
                            //拍照
                            if (PermissionUtil.isPermissionValid(AgentWebActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {//有权限
                                // Both storage write and camera permission are needed, because the
                                // camera writes the photo to a file on external storage.
                                try{
                                    // 获取存储卡的目录（下面方式在高版本已经不建议用了）
                                    File storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                                    imageUri = Uri.fromFile(storageDir);
                                    LogUtil.i("SDK_INT: " + Build.VERSION.SDK_INT);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                                        LogUtil.i("使用FileProvider: " + imageUri);
                                        imageUri = FileProvider.getUriForFile(AgentWebActivity.this, "com.example.jhuishou.fileprovider", storageDir);
                                    }

                                    // The result returns under REQUEST_CODE_TAKE_PHOTO, and
                                    // imageUri stays set for the fallback there.
                                    ImageUtil.takePicture(AgentWebActivity.this, imageUri, REQUEST_CODE_TAKE_PHOTO);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e(e.getLocalizedMessage());
                                    Toast.makeText(AgentWebActivity.this,e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    restoreUploadMsg();
                                }
                            } else {//沒有权限
                                restoreUploadMsg();
                                // The first button asks for storage and camera together under
                                // REQUEST_PERMISSIONS_CAMERA.
                                ConfigBean dialog = StyledDialog.buildMdAlert("提醒", "相机权限:"+ "用户拍照上传\n存储权限:"+ "读取存储卡中的内容是方便用户提交图片订单。" ,  new MyDialogListener() {
                                    @Override
                                    public void onFirst() {
                                            PermissionUtil.requestPermissions(AgentWebActivity.this,
                                                    REQUEST_PERMISSIONS_CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                                    }

                                    @Override
                                    public void onSecond() {
                                    }
                                });
                                dialog.setBtnText("继续","取消","");
                                dialog.show();
                            }
                        }
                    }
                }).show();
    }

    /**
     * Answers at most one pending callback per call: if the single-Uri one is set, the array one
     * is left untouched. Does nothing when neither is set.
     */
    private void restoreUploadMsg() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult: "+requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true, so an empty grantResults array counts as granted and the picker is
        // launched.
        boolean hasAllGranted = true;
        // Each case matches the code used by the rationale dialog and launches the picker the user
        // first chose, repeating the steps of showOptions.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_ALBUM:
                // If request is cancelled, the result arrays are empty.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
                if (hasAllGranted) {
                    try {
                        mSourceIntent = ImageUtil.choosePicture();
                        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(e.getLocalizedMessage());
                        Toast.makeText(AgentWebActivity.this,e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        restoreUploadMsg();
                    }
                } else {
                    // On denial the callback was already answered before the request, so this call
                    // normally finds nothing pending.
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读取权限", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
                break;

            case REQUEST_PERMISSIONS_CAMERA:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
                if (hasAllGranted) {
                    try {
                        // 获取存储卡的目录（下面方式在高版本已经不建议用了）
                        File storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                        imageUri = Uri.fromFile(storageDir);
                        LogUtil.i("SDK_INT: " + Build.VERSION.SDK_INT);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                            LogUtil.i("使用FileProvider: " + imageUri);
                            imageUri = FileProvider.getUriForFile(AgentWebActivity.this, "com.example.jhuishou.fileprovider", storageDir);
                        }

                        ImageUtil.takePicture(AgentWebActivity.this, imageUri, REQUEST_CODE_TAKE_PHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(e.getLocalizedMessage());
                        Toast.makeText(AgentWebActivity.this,e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        restoreUploadMsg();
                    }
                } else {
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读写权限和相机权限", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
                break;

            case REQUEST_PERMISSIONS_FILE:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
                if(hasAllGranted){
                    // Same document picker Intent as in openFileChooserCallBackAndroid5.
                    Intent openableIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    openableIntent.setType("*/*");
                    openableIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(openableIntent, REQUEST_CODE_PICK_FILE);
                } else {
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读取权限", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
                break;
            // Other codes are left to the superclass call above.
            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result answers every pending callback with null, whatever the request code.
        if (RESULT_OK != resultCode) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
            }
            if (mUploadMsgForAndroid5 != null) {
                mUploadMsgForAndroid5.onReceiveValue(null);
            }
            return;
        }
        
        //resultCode == RESULT_OK
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                try {
                    // The API level, not which callback field is set, picks the branch: below 21
                    // the single-Uri callback is answered, otherwise the array one.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 4.4及以下
                        if (mUploadMsg == null) {
                            return;
                        }
                        // getData() is dereferenced for logging, so a result with no data lands in
                        // the catch and answers with null.
                        LogUtil.i("图片文件地址1: " + data.getData().getPath());
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        LogUtil.i("图片文件地址2: " + sourcePath);
                        if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {

                            Uri u = Uri.fromFile(new File(sourcePath));
                            mUploadMsg.onReceiveValue(u);
                        } else {
                            restoreUploadMsg();
                        }
                    } else {// 5.0及以上
                        if (mUploadMsgForAndroid5 == null) {
                            return;
                        }
                        LogUtil.i("图片文件地址1: " + data.getData().getPath());
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        LogUtil.i("图片文件地址2: " + sourcePath);
                        if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                            Uri u = Uri.fromFile(new File(sourcePath));
                            // Wrapped as a one-element array because the Android 5 callback takes
                            // Uri[].
                            mUploadMsgForAndroid5.onReceiveValue(new Uri[]{u});
                        } else {
                            restoreUploadMsg();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    restoreUploadMsg();
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO:
                // Nothing is pending, for example because the callback was answered before a
                // permission request, so the photo is not passed on.
                if(mUploadMsgForAndroid5==null && mUploadMsg == null){
                    return;
                }
                // Uri from the returned Intent, null when the camera returned none; only the
                // single-Uri callback uses it.
                Uri u = null;
                if (data != null && resultCode == RESULT_OK) {
                    u = data.getData();
                }

                // The array callback is answered by onActivityResultAboveL, which can fall back to
                // imageUri.
                if (mUploadMsgForAndroid5 != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                }else{
                    if(mUploadMsg !=null){
                        mUploadMsg.onReceiveValue(u);
                        mUploadMsg = null;
                    }
                }

                break;
            //文件选择上传
            case REQUEST_CODE_PICK_FILE:
                // The callback may have been answered with null before the permission was asked.
                if (mUploadMsgForAndroid5 == null) {
                    return;
                }
                try {
                    // A result without a data Uri answers null.
                    if (data.getData() != null) {
                        LogUtil.i("文件地址1: " + data.getData().getPath());
                        // The content Uri is converted to a path. When no path can be resolved, a
                        // toast is shown and the page is answered with nothing.
                        String sourcePath = ContentUtil.getFilePathFromURI(this, data.getData());
                        // Answering here also clears the callback, so a second result cannot reuse
                        // it.
                        if(sourcePath == null){
                            Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                            return;
                        }
                        LogUtil.i("文件地址2: " + sourcePath);

                        Uri uri = Uri.fromFile(new File(sourcePath));
                        mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                    } else {
                        restoreUploadMsg();
                    }
                } catch(Exception e) {
                    restoreUploadMsg();

                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 把拍照结果回传给 Android 5.0 及以上的文件选择回调
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        LogUtil.i("onActivityResultAboveL");
        // Only the camera result for the array callback is handled; anything else returns without
        // answering.
        if (requestCode != REQUEST_CODE_TAKE_PHOTO || mUploadMsgForAndroid5 == null) {
            return;
        }
    
        // Stays null for a non-OK result, and the callback then receives that null.
        Uri[] results = null;
    
        if (resultCode == Activity.RESULT_OK) {
            // With no returned Intent the photo is taken to be at imageUri, the location given to
            // the camera.
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // With an Intent but neither ClipData nor a data string, results stays null.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any ClipData results: 3 clip items plus a data string
                // yields a one-element array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // Cleared after answering so a later result cannot answer the same request twice.
        mUploadMsgForAndroid5.onReceiveValue(results);
        mUploadMsgForAndroid5 = null;
    }
    /**
     * Cancel means the user chose nothing, so the page is answered with null.
     */
    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {
    
        @Override
        public void onCancel(DialogInterface dialog) {
            restoreUploadMsg();
        }
    }


}
