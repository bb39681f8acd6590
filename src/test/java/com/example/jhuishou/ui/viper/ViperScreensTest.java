/*
 * Tests the message list, account flow and account settings screens against the server, and holds
 * the tap and answerDialog helpers that ViperFragmentTest imports too. answerDialog reads all
 * non-button text in the latest dialog and clicks one button by index, so a test can check a
 * dialog's content and answer it in one call. Server failures are simulated by replacing entries
 * in server.ops, and results are read from the server's user records, toasts and the activities'
 * result codes.
 */
package com.example.jhuishou.ui.viper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.R;
import com.example.jhuishou.server.ApiServer;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, account flow and account settings against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViperScreensTest extends AppTestBase {

    /** Taps a view as a user would, past DoubleClickHelper's interval. */
    public static void tap(View view) {
        // 600 ms of looper time keeps repeated taps apart and runs pending posts first.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    /** The text shown by the latest dialog, then taps its first or second button. */
    public static String answerDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must still be showing; a dismissed latest dialog fails here.
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        StringBuilder text = new StringBuilder();
        List<Button> buttons = new ArrayList<>();
        for (View v : views) {
            // Button extends TextView, so the Button check must come first to keep button labels
            // out of the returned text.
            if (v instanceof Button) buttons.add((Button) v);
            else if (v instanceof TextView) text.append(((TextView) v).getText()).append('\n');
        }
        // Buttons are indexed in depth-first tree order; an index past the last button throws.
        buttons.get(button).performClick();
        return text.toString();
    }

    /**
     * A pre-order walk that adds each view before its children.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anHttpErrorIsToldAndKeepsTheScreen() throws Exception {
        loginAs("13800000019");
        for (String op : new String[]{"message_list", "account_water"}) {
            // Both list operations throw, so each screen gets an HTTP error.
            server.ops.put(op, call -> { throw new Exception("down"); });
        }
        for (Class<? extends Activity> screen : List.of(MessageListActivity.class, AccountFlowActivity.class)) {
            // Resetting the toasts stops the first screen's toast from satisfying the second
            // screen's wait.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void messagesOpenAndLoseTheirUnreadMark() throws Exception {
        loginAs("13800000011");
        Activity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.msg_ll);
        // A newly logged-in user has two messages, both unread.
        await(() -> list.getChildCount() == 2);
        assertEquals("欢迎使用", text(list.getChildAt(0), R.id.item_msg_title));
        assertEquals("未读", text(list.getChildAt(0), R.id.item_msg_state));
        assertEquals("未读", text(list.getChildAt(1), R.id.item_msg_state));

        tap(list.getChildAt(0));
        // Tapping a row both shows its dialog and marks only that row read.
        await(() -> ShadowDialog.getLatestDialog() != null && "已读".equals(text(list.getChildAt(0), R.id.item_msg_state)));
        assertTrue(answerDialog(0).contains("欢迎注册"));
        assertEquals("未读", text(list.getChildAt(1), R.id.item_msg_state));
    }

    @Test
    public void accountFlowListsRowsAndShowsADetail() throws Exception {
        ApiServer.User user = loginAs("13800000012");
        // Two flows, +30 and −12.5; the screen lists the one added last first and formats money
        // with a sign and two decimals, so "-12.50" then "+30.00".
        for (double money : new double[]{30, -12.5}) {
            ApiServer.Flow flow = new ApiServer.Flow();
            flow.id = server.newId();
            // The title and remark are picked by the amount's sign.
            flow.title = money > 0 ? "卡券回收" : "提现";
            flow.money = money;
            flow.remark = money > 0 ? "订单 42" : "alipay";
            flow.time = System.currentTimeMillis();
            user.flows.add(flow);
        }
        Activity activity = Robolectric.buildActivity(AccountFlowActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.flow_ll);
        await(() -> list.getChildCount() == 2);
        assertEquals("提现", text(list.getChildAt(0), R.id.item_flow_title));
        assertEquals("-12.50", text(list.getChildAt(0), R.id.item_flow_money));
        assertEquals("+30.00", text(list.getChildAt(1), R.id.item_flow_money));

        tap(list.getChildAt(1));
        await(() -> ShadowDialog.getLatestDialog() != null);
        String detail = answerDialog(0);
        assertTrue(detail, detail.contains("卡券回收") && detail.contains("+30.00") && detail.contains("订单 42"));
    }

    @Test
    public void settingsKeepAccountsAndLeavingClearsTheLogin() throws Exception {
        ApiServer.User user = loginAs("13800000013");
        Activity activity = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // Validation checks the account first and then the name, and each empty field gives its
        // own toast with no request sent.
        tap(activity.findViewById(R.id.set_zfb_submit));
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.set_zfb_account)).setText("pay@example.com");
        tap(activity.findViewById(R.id.set_zfb_submit));
        assertEquals("请输入支付宝实名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.set_zfb_name)).setText("张三");
        tap(activity.findViewById(R.id.set_zfb_submit));
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pay@example.com", user.zfb_account);
        assertEquals("张三", user.zfb_name);
        // The user info is reloaded asynchronously after saving, so the test waits before reading
        // it.
        await(() -> WorkManager.getInstance().getUserInfo() != null);
        assertEquals("pay@example.com", WorkManager.getInstance().getUserInfo().getZfb_account());

        ((EditText) activity.findViewById(R.id.set_yl_account)).setText("6222000011112222");
        ((EditText) activity.findViewById(R.id.set_yl_name)).setText("张三");
        tap(activity.findViewById(R.id.set_yl_submit));
        // The bank account is saved on the server record once the request completes.
        await(() -> "6222000011112222".equals(user.yl_account));

        // log out: asked first, then the token is gone and RESULT_OK returned
        tap(activity.findViewById(R.id.set_logout));
        // Button 0 confirms the logout question shown in the dialog.
        assertTrue(answerDialog(0).contains("是否退出登录"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Logout removes the stored Apptoken and clears WorkManager's login and user info.
        assertNull(SpManager.getInstance().get("Apptoken"));
        assertFalse(WorkManager.getInstance().isLogin());
        assertNull(WorkManager.getInstance().getUserInfo());

        // delete: declining keeps the user, confirming removes it at the stand-in
        loginAs("13800000013");
        Activity again = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        tap(again.findViewById(R.id.set_delete));
        // Button 1 declines, keeping the user; the second tap then confirms with button 0.
        answerDialog(1);
        tap(again.findViewById(R.id.set_delete));
        answerDialog(0);
        await(again::isFinishing);
        // Confirming deletes the user from the server, returns RESULT_OK and removes the token.
        assertFalse(server.usersByPhone.containsKey("13800000013"));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertNull(SpManager.getInstance().get("Apptoken"));
    }
}
