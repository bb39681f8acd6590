/*
 * Builds and shows the app's dialogs through the StyledDialog library from one shared instance.
 * Alerts are built with buildMdAlert, optionally restyled through the returned ConfigBean, then
 * shown, and the caller's MyDialogListener receives the button presses. Methods that return a
 * Dialog hand back the shown dialog so the caller can close it later.
 */
package com.example.jhuishou.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.example.jhuishou.R;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;

public class DialogManager {
    private static DialogManager sInstance;

    /**
     * The first call creates the instance and later calls return the same one; the private
     * constructor makes this the only way to get it.
     */
    public static DialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new DialogManager();
        }
        return sInstance;
    }

    private DialogManager() {
    }

    /**
     * The caller supplies the whole content view; the dialog is centred and shown at once.
     */
    public Dialog getCardCustomInputDialog(View view) {
        return StyledDialog.buildCustom(view, Gravity.CENTER).show();
    }

    public void showLoading() {
        StyledDialog.buildLoading("请稍等").show();
    }

    public void showLogoutDialog(MyDialogListener listener) {
        StyledDialog.buildMdAlert("操作", "是否退出登录", listener).show();
    }

    public void showMsgDialog(MyDialogListener listener,String content){
        StyledDialog.buildMdAlert("操作", content, listener).show();
    }

    public void showDeleteImgDialog(MyDialogListener listener) {
        StyledDialog.buildMdAlert("操作", "是否删除该图片", listener).show();
    }

    public void showYSConfig(MyDialogListener listener) {
        ConfigBean configBean = StyledDialog.buildMdAlert("提醒", "如若继续，代表您已同意示例平台所采取的隐私政策", listener);
        // The third button text is empty in each setBtnText call here, so only the first two
        // buttons get labels.
        configBean.setBtnText("继续", "取消", "");
        configBean.show();
    }

    public void showKfDhDialog(final Activity activity) {
        ConfigBean configBean = StyledDialog.buildMdAlert("客服电话", "400-000-0000", new MyDialogListener() {
            @Override
            public void onFirst() {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from the
                // given activity.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onSecond() {

            }
        });
        configBean.setMsgSize(24);
        // setMsgColor receives a color resource id, not a resolved color value.
        configBean.setMsgColor(R.color.bottom_nav_check);
        configBean.setBtnText("拨号", "取消", "");
        configBean.show();
    }

    public Dialog showBDWXDialog(MyDialogListener listener) {
        ConfigBean configBean = StyledDialog.buildMdAlert("提示", "您尚未绑定微信账号，请登录微信授权信息", listener);
        configBean.setMsgSize(14);
        configBean.setMsgColor(R.color.card_class_un_check);
        configBean.setBtnText("确定", "取消", "");
        // show() returns the Dialog, which is passed back so the caller can dismiss it.
        return configBean.show();
    }

    public Dialog showQrDialog(String result, MyDialogListener listener) {
        ConfigBean configBean = StyledDialog.buildMdAlert("扫描结果", result, listener);
        configBean.setMsgSize(24);
        configBean.setMsgColor(R.color.card_class_un_check);
        configBean.setBtnText("确定", "取消", "");
        return configBean.show();
    }

    public Dialog showPfDialog(MyDialogListener listener) {
        ConfigBean configBean = StyledDialog.buildMdAlert("提现成功", "如果您对我们的服务满意,请给5星好评,谢谢", listener);
        configBean.setMsgSize(16);
        configBean.setBtnSize(16);
        configBean.setMsgColor(R.color.card_class_un_check);
        configBean.setBtnText("去给好评", "残忍拒绝", "");
        return configBean.show();
    }

    /**
     * Closes the loading dialog that showLoading opened, for the given activity.
     */
    public void dismissLoading(Activity activity) {
        StyledDialog.dismissLoading(activity);
    }
}
