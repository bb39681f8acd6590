/*
 * Drives the withdrawal screen under Robolectric and checks both what it shows and what reaches
 * the server's user record. Each test logs a user in through userWithAlipay and builds TxActivity,
 * either from the intent the me tab started or on its own. It then waits in rows until the method
 * list has loaded and taps through click, so every tap lands outside the double-click interval.
 * Server behaviour is changed per test by replacing entries in server.ops, either wrapping the
 * original Op to count calls or swapping in one that throws. Assertions cover toasts, dialogs, the
 * activity's result and the user's credit2 and flows.
 */
package com.example.jhuishou.ui.viper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.MainActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TxActivityTest extends AppTestBase {

    /**
     * Logs the number in and writes the balance and Alipay fields straight onto the server's
     * record. The withdrawal page then reports an Alipay account, while WeChat and bank stay
     * unset, as the first and third rows' behaviour shows below.
     */
    private ApiServer.User userWithAlipay(double balance) {
        ApiServer.User user = loginAs("13800000009");
        user.credit2 = balance;
        user.zfb_account = "pay@example.com";
        user.zfb_name = "张三";
        return user;
    }

    /** The method rows once withdrawal_page has answered: wechat, alipay, bank. */
    private LinearLayout rows(TxActivity tx) throws InterruptedException {
        LinearLayout rows = tx.findViewById(R.id.tx_type_ll);
        // The rows come from the asynchronous withdrawal_page reply, so reading the layout before
        // three children exist would see it empty, as it stays after a failed page load.
        await(() -> rows.getChildCount() == 3);
        return rows;
    }

    private static void click(View view) {
        // Advancing the main looper 600 ms before every click also runs any posted work, so
        // back-to-back clicks are never dropped as double taps.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);   // past DoubleClickHelper's interval
        view.performClick();
    }

    @Test
    public void withdrawPartToAlipayFromMeTabThenRatingDialog() throws Exception {
        // A balance of 100 shows as "100.00" because the screen formats it with two decimals.
        ApiServer.User user = userWithAlipay(100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        TextView balance = main.findViewById(R.id.viper_user_ye);
        await(() -> "100.00".equals(balance.getText().toString()));
        click(main.findViewById(R.id.viper_to_tx));
        // The test takes the intent the withdraw entry started and builds TxActivity from it, so
        // receiveResult later matches that same request.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TxActivity.class.getName(), started.getComponent().getClassName());

        TxActivity tx = Robolectric.buildActivity(TxActivity.class, started).setup().get();
        LinearLayout rows = rows(tx);
        assertEquals("100.00", ((TextView) tx.findViewById(R.id.tx_ye)).getText().toString());
        assertEquals("请先设置提款微信", ((TextView) rows.getChildAt(0).findViewById(R.id.item_tx_type_tip)).getText().toString());
        assertEquals("pay@example.com", ((TextView) rows.getChildAt(1).findViewById(R.id.item_tx_type_tip)).getText().toString());

        // WeChat without an account: the bind dialog, whose copy button puts the link on the clipboard
        click(rows.getChildAt(0));
        // The bind dialog appears only after a server reply, so the wait checks that the latest
        // dialog actually has copy_btn rather than accepting any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.copy_btn) != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        String url = ((TextView) bind.findViewById(R.id.item_bind_url_tip)).getText().toString();
        // The link starts with server.base(), which shows it came from the server's reply.
        assertTrue(url, url.startsWith(server.base()));
        // as wide as the screen less the dialog's inset, not the dialog's narrow minimum
        ShadowLooper.idleMainLooper();
        View content = (View) bind.findViewById(R.id.copy_btn).getParent().getParent();
        // With a 480 px decor view, the copy button's grandparent must be wider than 408 px (0.85
        // × 480).
        assertTrue(content.getWidth() > 0.85 * tx.getWindow().getDecorView().getWidth());
        click(bind.findViewById(R.id.copy_btn));
        ClipboardManager clipboard = (ClipboardManager) tx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(bind.findViewById(R.id.dialog_cancel));
        assertFalse(bind.isShowing());

        // tx_all copies the whole balance into the amount, which the test then overwrites with
        // 30.5 so only part is withdrawn.
        click(tx.findViewById(R.id.tx_all));
        assertEquals("100.00", ((TextView) tx.findViewById(R.id.tx_je)).getText().toString());
        // Row 1, Alipay, has an account, so tapping it selects the method instead of opening
        // settings.
        click(rows.getChildAt(1));
        ((TextView) tx.findViewById(R.id.tx_je)).setText("30.5");
        click(tx.findViewById(R.id.start_tx));
        // Submission is asynchronous, so the activity finishing is the success signal.
        await(tx::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tx).getResultCode());
        assertEquals("YES", shadowOf(tx).getResultIntent().getStringExtra("needPf"));
        // The server record drops from 100 to 69.5 (100 − 30.5), and its newest flow is −30.5.
        assertEquals(69.5, user.credit2, 0.001);
        assertEquals(-30.5, user.flows.get(user.flows.size() - 1).money, 0.001);

        // back on the me tab: the lower balance, then the rating dialog whose first button opens the market
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(tx).getResultIntent());
        await(() -> "69.50".equals(balance.getText().toString()));
        // Idling 500 ms lets any delayed post that shows the rating dialog run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // The button is found by its label, since the dialog's layout gives the test no id for it.
        Button rate = findButton((ViewGroup) rating.getWindow().getDecorView(), "去给好评");
        rate.performClick();
        assertFalse(rating.isShowing());
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details"));
    }

    @Test
    public void refusalsNoAmountNoMethodAndOverBalance() throws Exception {
        // A balance of 10 makes the later 50 exceed it.
        ApiServer.User user = userWithAlipay(10);
        AtomicInteger sent = new AtomicInteger();
        ApiServer.Op withdrawal = server.ops.get("withdrawal");
        // Wrapping the original Op counts requests while the server still answers normally.
        server.ops.put("withdrawal", call -> {
            sent.incrementAndGet();
            return withdrawal.handle(call);
        });
        TxActivity tx = Robolectric.buildActivity(TxActivity.class).setup().get();
        LinearLayout rows = rows(tx);
        TextView amount = tx.findViewById(R.id.tx_je);

        click(tx.findViewById(R.id.start_tx));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("5");
        click(tx.findViewById(R.id.start_tx));
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        settle();
        // After settling, no request has been sent, so both refusals above happened on the device.
        assertEquals(0, sent.get());

        // the bank has no account: account settings open instead of choosing it
        click(rows.getChildAt(2));
        // The bank row has no account, so tapping it starts AccountSettingsActivity and does not
        // select it.
        assertEquals(AccountSettingsActivity.class.getName(), shadowOf(tx).getNextStartedActivity().getComponent().getClassName());
        click(rows.getChildAt(1));
        amount.setText("50");
        click(tx.findViewById(R.id.start_tx));
        // The over-balance refusal comes from the server, because exactly one request was sent,
        // and the balance stays at 10.
        await(() -> sent.get() == 1 && "提现金额超过可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tx.isFinishing());
        assertEquals(10, user.credit2, 0.001);
    }

    @Test
    public void serverErrorsOnThePageAndTheWithdrawalKeepTheScreen() throws Exception {
        ApiServer.User user = userWithAlipay(10);
        AtomicInteger failed = new AtomicInteger();
        ApiServer.Op page = server.ops.get("withdrawal_page");
        // One throwing Op serves both operations, so failed counts the page load and the
        // withdrawal in order.
        ApiServer.Op down = call -> { failed.incrementAndGet(); throw new Exception("down"); };
        server.ops.put("withdrawal_page", down);
        server.ops.put("withdrawal", down);
        ActivityController<TxActivity> controller = Robolectric.buildActivity(TxActivity.class).setup();
        TxActivity tx = controller.get();
        await(() -> failed.get() == 1);
        settle();
        // After the failed page load the method list stays empty.
        assertEquals(0, ((LinearLayout) tx.findViewById(R.id.tx_type_ll)).getChildCount());

        server.ops.put("withdrawal_page", page);
        // Pausing and resuming loads withdrawal_page again; with the real Op restored, rows then
        // fills.
        controller.pause().resume();
        click(rows(tx).getChildAt(1));
        ((TextView) tx.findViewById(R.id.tx_je)).setText("5");
        click(tx.findViewById(R.id.start_tx));
        // The second failure is the withdrawal itself, and the screen stays open with the balance
        // untouched.
        await(() -> failed.get() == 2);
        settle();
        assertFalse(tx.isFinishing());
        assertEquals(10, user.credit2, 0.001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void saveInTheBindDialogWithoutItsImageSavesNothing() throws Exception {
        userWithAlipay(10);
        ApiServer.Op openid = server.ops.get("get_openid");
        // The reply's path is pointed at files/none under the server, so the bind dialog has no
        // image to save.
        server.ops.put("get_openid", call -> {
            ApiServer.Reply reply = openid.handle(call);
            ((Map<String, String>) reply.data).put("path", server.base() + "files/none");
            return reply;
        });
        TxActivity tx = Robolectric.buildActivity(TxActivity.class).setup().get();
        click(rows(tx).getChildAt(0));
        // The wait is for a dialog that has dialog_save, not just any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save) != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        // Settling lets the image request finish before Save is pressed.
        settle();
        click(bind.findViewById(R.id.dialog_save));
        // No toast and a dialog still showing mean Save did nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isShowing());
    }

    /**
     * A depth-first search that returns the first Button whose text matches exactly, or null when
     * none does.
     */
    private static Button findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) return (Button) child;
            if (child instanceof ViewGroup) {
                Button found = findButton((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
