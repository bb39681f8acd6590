/*
 * Checks the login screen: the empty-field toasts, a wrong code and then the right one. The code
 * is read from what the ApiServer prints to standard output instead of from a text message.
 * sendCode swaps System.out for a buffer around the request, restores it in finally, and pulls the
 * six-digit code out with a regex. It is public and static so other tests can log in through the
 * real screen, passing their own await as the Waiter.
 */
package com.example.jhuishou;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.example.jhuishou.ui.viper.ViperScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login with the code the stand-in prints instead of sending a text message. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /** Asks for a code on the login screen and answers the one the stand-in printed. */
    public static String sendCode(Activity login, String phone, Waiter waiter) throws Exception {
        // System.out is global, so it is always restored, even when the wait fails; autoflush true
        // pushes each printed line into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
            tap(login.findViewById(R.id.login_send_code));
            waiter.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // A printed line "code for <phone>: 123456" yields 123456. If nothing matches, the whole
        // captured log becomes the assertion message.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d{6})").matcher(log.toString());
        assertTrue(log.toString(), m.find());
        return m.group(1);
    }

    public interface Waiter {
        void await(BooleanSupplier condition) throws InterruptedException;
    }

    @Test
    public void loginWithThePrintedCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        tap(login.findViewById(R.id.login_submit));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000021");
        tap(login.findViewById(R.id.login_submit));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No user exists on the server until a code has been requested.
        assertTrue(server.usersByPhone.isEmpty());

        String code = sendCode(login, "13800000021", this::await);
        ((EditText) login.findViewById(R.id.login_code)).setText(code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.login_submit));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A rejected code must leave no token stored.
        assertNull(SpManager.getInstance().get("Apptoken"));

        ((EditText) login.findViewById(R.id.login_code)).setText(code);
        tap(login.findViewById(R.id.login_submit));
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(server.usersByPhone.get("13800000021").token, SpManager.getInstance().get("Apptoken"));
        assertTrue(WorkManager.getInstance().isLogin());
    }
}
