// Stand-in for the StyledDialog library (not served by Maven Central): one dialog's settings, and
// show() which builds it as a plain android.app.Dialog on the current activity.
package com.hss01248.dialog.config;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;

public class ConfigBean {
    public static final int ALERT = 0, CUSTOM = 1, LOADING = 2;

    public final int type;
    public String title, msg;
    public MyDialogListener listener;
    public View customView;
    public int gravity = Gravity.CENTER;
    public String[] btnText = {"确定", "取消", ""};
    public int msgSize = 14, btnSize = 14;
    public int msgColorRes;

    public ConfigBean(int type) {
        this.type = type;
    }

    public ConfigBean setBtnText(String first, String second, String third) {
        btnText = new String[]{first, second, third};
        return this;
    }

    public ConfigBean setMsgSize(int sp) {
        msgSize = sp;
        return this;
    }

    public ConfigBean setBtnSize(int sp) {
        btnSize = sp;
        return this;
    }

    public ConfigBean setMsgColor(int colorRes) {
        msgColorRes = colorRes;
        return this;
    }

    public Dialog show() {
        Activity activity = StyledDialog.getCurrentActivity();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (type == CUSTOM) {
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            dialog.setContentView(customView);
            dialog.getWindow().setGravity(gravity);
            // The view was inflated without a parent, so its own width is lost: fill the screen's
            // width, less the dialog background's inset, rather than the dialog's narrow minimum.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(40, 30, 40, 20);
            if (type == LOADING) {
                root.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(new ProgressBar(activity));
                root.addView(text(activity, msg, msgSize, Color.DKGRAY));
                dialog.setCancelable(false);
                StyledDialog.setLoading(dialog);
            } else {
                TextView titleView = text(activity, title, 18, Color.BLACK);
                root.addView(titleView);
                int color = msgColorRes == 0 ? Color.DKGRAY : activity.getResources().getColor(msgColorRes, null);
                root.addView(text(activity, msg, msgSize, color));
                LinearLayout buttons = new LinearLayout(activity);
                buttons.setGravity(Gravity.END);
                for (int i = 0; i < 3; i++) {
                    if (TextUtils.isEmpty(btnText[i])) continue;
                    Button button = new Button(activity);
                    button.setText(btnText[i]);
                    button.setTextSize(btnSize);
                    int which = i;
                    button.setOnClickListener(v -> {
                        dialog.dismiss();
                        if (listener == null) return;
                        if (which == 0) listener.onFirst();
                        else if (which == 1) listener.onSecond();
                        else listener.onThird();
                    });
                    buttons.addView(button);
                }
                root.addView(buttons);
            }
            dialog.setContentView(root);
        }
        dialog.show();
        return dialog;
    }

    private static TextView text(Activity activity, String s, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setPadding(10, 10, 10, 10);
        return view;
    }
}
