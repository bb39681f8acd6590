/*
 * Shows every DialogManager dialog over a Robolectric activity and checks its texts and buttons.
 * check() takes the latest dialog and gathers its TextViews with texts() in layout order. It
 * asserts title, message and the two button labels, clicks one button and expects the dialog to
 * close. Because each click fires the shared listener, the calls string records the order of
 * button choices across all dialogs. The dialogs are shown without an activity argument, so the
 * activity is built before the first one.
 */
package com.example.jhuishou.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jhuishou.R;
import com.hss01248.dialog.interfaces.MyDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every dialog of DialogManager on the current activity, and the channel. */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    /**
     * Holds one character per listener call: "1" for the first button, "2" for the second.
     */
    private final StringBuilder calls = new StringBuilder();
    /**
     * A single listener is shared by every dialog, so its output depends on the order of the show
     * calls below.
     */
    private final MyDialogListener listener = new MyDialogListener() {
        public void onFirst() { calls.append("1"); }
        public void onSecond() { calls.append("2"); }
    };

    @Test
    public void dialogsAndChannel() {
        // Set up before any dialog is shown, since the dialogs appear on the current activity and
        // not on one passed in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager dm = DialogManager.getInstance();

        dm.showLogoutDialog(listener);
        check("操作", "是否退出登录", "确定", "取消", 0);
        dm.showMsgDialog(listener, "拍摄要求");
        check("操作", "拍摄要求", "确定", "取消", 1);
        dm.showDeleteImgDialog(listener);
        check("操作", "是否删除该图片", "确定", "取消", 0);
        dm.showYSConfig(listener);
        check("提醒", "如若继续，代表您已同意示例平台所采取的隐私政策", "继续", "取消", 1);
        // showBDWXDialog also returns its dialog, which must be the same one Robolectric records
        // as the latest.
        assertSame(dm.showBDWXDialog(listener), ShadowDialog.getLatestDialog());
        check("提示", "您尚未绑定微信账号，请登录微信授权信息", "确定", "取消", 0);
        dm.showQrDialog("ABC123", listener);
        check("扫描结果", "ABC123", "确定", "取消", 1);
        dm.showPfDialog(listener);
        List<TextView> pf = check("提现成功", "如果您对我们的服务满意,请给5星好评,谢谢", "去给好评", "残忍拒绝", 0);
        // Index 1 is the message view. Its size and colour are set by this dialog.
        assertEquals(16f, pf.get(1).getTextSize(), 0.01f);
        assertEquals(activity.getColor(R.color.card_class_un_check), pf.get(1).getCurrentTextColor());
        // The click arguments 0,1,0,1,0,1,0 across the seven dialogs produce this sequence.
        assertEquals("1212121", calls.toString());

        // This dialog takes the activity instead of a listener. Clicking its first button starts a
        // dial intent, which is read back below.
        dm.showKfDhDialog(activity);
        List<TextView> kf = check("客服电话", "400-000-0000", "拨号", "取消", 0);
        assertEquals(activity.getColor(R.color.bottom_nav_check), kf.get(1).getCurrentTextColor());
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the number with its dashes removed.
        assertEquals("tel:4000000000", dial.getDataString());

        dm.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("请稍等", texts(loading.getWindow().getDecorView(), new ArrayList<>()).get(0).getText().toString());
        // Dismissing needs the activity, and the same loading dialog object must then report
        // itself hidden.
        dm.dismissLoading(activity);
        assertFalse(loading.isShowing());

        TextView custom = new TextView(activity);
        Dialog dialog = dm.getCardCustomInputDialog(custom);
        assertTrue(dialog.isShowing());
        // A shared root view shows that the custom TextView was placed inside the dialog's window.
        assertSame(dialog.getWindow().getDecorView().getRootView(), custom.getRootView());

        // The channel comes from WorkManager, not DialogManager, and is read through the activity.
        assertEquals("jhs", WorkManager.getInstance().getChannel(activity));
    }

    /** The latest dialog shows title, message and two buttons; a button runs the listener. */
    private List<TextView> check(String title, String msg, String first, String second, int click) {
        // Only the most recent dialog is inspected, so check must follow each show call directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pre-order traversal means the layout must place title, message, first button and second
        // button in that order.
        List<TextView> views = texts(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(title, views.get(0).getText().toString());
        assertEquals(msg, views.get(1).getText().toString());
        assertEquals(first, views.get(2).getText().toString());
        assertEquals(second, views.get(3).getText().toString());
        // click 0 presses the first button and 1 presses the second. Either way the dialog must
        // close.
        views.get(2 + click).performClick();
        assertFalse(dialog.isShowing());
        return views;
    }

    /**
     * Walks the tree depth-first in pre-order. Buttons are TextViews, so they are collected too,
     * and a TextView that is also a ViewGroup would be added before its children.
     */
    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
