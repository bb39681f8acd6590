/*
 * Drives the certification screens against a local ApiServer: basic certification from the me tab,
 * advanced certification through the face page, and the credit recovery wallet, plus the server
 * errors each must survive. Tests log in with loginAs and set up a state by writing fields on the
 * server's user objects. They then check both the screen texts and those same server-side fields
 * after the app's requests. server.ops maps operation names to handlers, so a test can swap one
 * for a throwing handler to simulate an outage and put the original back later.
 */
package com.example.jhuishou;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.server.ApiServer;
import com.example.jhuishou.tools.WorkManager;
import com.example.jhuishou.txface.TxFaceVerifyActivity;
import com.example.jhuishou.ui.viper.AdvancedCertificationTxSubmitActivity;
import com.example.jhuishou.ui.viper.CertificationInfoActivityActivity;
import com.example.jhuishou.ui.viper.CreditRecoveryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends AppTestBase {

    /** A tap, past the double-click guard of the last one. */
    private void tap(Activity activity, int id) {
        // Moving the Robolectric clock a second ahead of each click gets past the app's
        // double-click guard; otherwise quick successive taps here would fall inside it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the user through the app's own request interface and stores it in WorkManager, where
     * the screens read it. execute() blocks the test thread until the reply arrives, and
     * jhs=getuser selects the server operation.
     */
    private void loadUser() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "getuser");
        WorkManager.getInstance().setUserInfo(NetWorkManager.getRequest()
                .getUserInfo(NetWorkManager.getInstance().getRequestBody(map)).execute().body().getData().getFind());
    }

    @Test
    public void basicCertificationFromTheMeTab() throws Exception {
        ApiServer.User user = loginAs("13800000011");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((android.widget.RadioGroup) main.get().findViewById(R.id.main_tabs)).check(R.id.tab_me);
        // The me tab loads the user asynchronously, so the test waits for both the stored user and
        // the not-certified label before tapping.
        await(() -> WorkManager.getInstance().getUserInfo() != null && "未认证".equals(text(main.get(), R.id.viper_to_certification)));
        tap(main.get(), R.id.ll_to_certification);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CertificationInfoActivityActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused here so that the resume below re-reads the user and updates the label to
        // the basic level.
        main.pause();

        CertificationInfoActivityActivity cert = Robolectric.buildActivity(CertificationInfoActivityActivity.class, intent).setup().get();
        assertEquals("基础认证：未认证", text(cert, R.id.tv_base_state));
        // Submitting with empty fields only toasts, and the name is checked before the id number.
        tap(cert, R.id.tv_submit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) cert.findViewById(R.id.edit_real_name)).setText("张三");
        tap(cert, R.id.tv_submit);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) cert.findViewById(R.id.edit_id)).setText("110101199001011234");
        tap(cert, R.id.tv_submit);
        await(() -> "基础认证：已认证".equals(text(cert, R.id.tv_base_state)));
        // The request handler writes into the server's user object, so the submitted id number
        // shows up there.
        assertEquals("110101199001011234", user.mreal_idcard);
        assertEquals(View.GONE, cert.findViewById(R.id.tv_submit).getVisibility());
        assertEquals("高级认证：未认证 >", text(cert, R.id.tv_advanced_state));

        main.resume();
        await(() -> "初级认证".equals(text(main.get(), R.id.viper_to_certification)));
    }

    @Test
    public void advancedCertificationThroughTheFacePage() throws Exception {
        ApiServer.User user = loginAs("13800000012");
        // The basic fields are set on the server user before loadUser so the advanced screen can
        // prefill the id number from them.
        user.mreal_realname = "李四";
        user.mreal_idcard = "110101199001015678";
        loadUser();
        // Granted up front so the face flow is not stopped at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        CertificationInfoActivityActivity cert = Robolectric.buildActivity(CertificationInfoActivityActivity.class).setup().get();
        tap(cert, R.id.tv_advanced_state);
        ShadowActivity.IntentForResult toAdvanced = shadowOf(cert).getNextStartedActivityForResult();
        AdvancedCertificationTxSubmitActivity adv = Robolectric.buildActivity(AdvancedCertificationTxSubmitActivity.class, toAdvanced.intent).setup().get();
        assertEquals("110101199001015678", text(adv, R.id.edit_id));

        // another id number than the basic certification's: the face check fails
        ((EditText) adv.findViewById(R.id.edit_id)).setText("110101199001019999");
        assertEquals("验证失败，请重试", faceCheck(adv));
        // wx_certify stays 0 after a failed check and becomes 3 after a success.
        assertEquals("0", user.wx_certify);

        ((EditText) adv.findViewById(R.id.edit_id)).setText("110101199001015678");
        assertEquals("认证成功", faceCheck(adv));
        assertTrue(adv.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(adv).getResultCode());
        assertEquals("3", user.wx_certify);
        assertEquals("110101199001015678", WorkManager.getInstance().getUserInfo().getHreal_idcard());

        // Delivering RESULT_OK back to the certification screen makes it show the advanced level
        // as certified.
        shadowOf(cert).receiveResult(toAdvanced.intent, Activity.RESULT_OK, null);
        await(() -> "高级认证：已认证 >".equals(text(cert, R.id.tv_advanced_state)));
    }

    @Test
    public void advancedCertificationServerErrorsAreToldAndKeepTheScreen() throws Exception {
        ApiServer.User user = loginAs("13800000015");
        user.mreal_realname = "李四";
        user.mreal_idcard = "110101199001015678";
        loadUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AdvancedCertificationTxSubmitActivity adv = Robolectric.buildActivity(AdvancedCertificationTxSubmitActivity.class).setup().get();
        // The original handler is kept so it can be restored after the first failure.
        ApiServer.Op face = server.ops.get("face_recognition");
        server.ops.put("face_recognition", call -> { throw new Exception("down"); });
        // With face_recognition throwing, the tap fails before any face page opens, and only the
        // submit-failed toast appears.
        tap(adv, R.id.start_cfc);
        await(() -> "提交认证失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        server.ops.put("face_recognition", face);
        // This time the face page opens, but the reget_rv call after it fails; that must toast and
        // leave the screen open.
        server.ops.put("reget_rv", call -> { throw new Exception("down"); });
        assertEquals("网络请求失败", faceCheck(adv));
        assertFalse(adv.isFinishing());
    }

    /** Starts the face check, shows and leaves the face page, and answers the toast of the outcome. */
    private String faceCheck(AdvancedCertificationTxSubmitActivity adv) throws InterruptedException {
        // Reset so that the latest toast comes from this check only, since the await below accepts
        // any toast.
        ShadowToast.reset();
        tap(adv, R.id.start_cfc);
        // The face page is started only after a server reply, so the test waits until the start is
        // recorded.
        await(() -> shadowOf(adv).peekNextStartedActivityForResult() != null);
        Intent toFace = shadowOf(adv).getNextStartedActivityForResult().intent;
        assertEquals(TxFaceVerifyActivity.class.getName(), toFace.getComponent().getClassName());
        TxFaceVerifyActivity face = Robolectric.buildActivity(TxFaceVerifyActivity.class, toFace).setup().get();
        WebView page = (WebView) ((ViewGroup) face.findViewById(android.R.id.content)).getChildAt(0);
        // The page URL is built from the host property, so it points at this test's server.
        assertEquals(server.base() + "page/face_verify", shadowOf(page).getLastLoadedUrl());
        face.finish();
        // Robolectric does not pass results between activities, so the face page's result code is
        // handed back by hand.
        shadowOf(adv).receiveResult(toFace, shadowOf(face).getResultCode(), null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void creditRecoveryWallet() throws Exception {
        ApiServer.User user = loginAs("13800000013");
        loadUser();
        ActivityController<CreditRecoveryActivity> controller = Robolectric.buildActivity(CreditRecoveryActivity.class).setup();
        CreditRecoveryActivity credit = controller.get();
        // The title is set after the first server reply, so it shows that the screen has loaded.
        await(() -> "信用恢复".equals(text(credit, R.id.tv_title)));
        // Without certification, the open button sends the user to the certification screen
        // instead of the wallet.
        tap(credit, R.id.tv_open);
        await(() -> shadowOf(credit).peekNextStartedActivity() != null);
        assertEquals(CertificationInfoActivityActivity.class.getName(),
                shadowOf(credit).getNextStartedActivity().getComponent().getClassName());

        // Both names plus wx_certify 3 on the server make the user fully certified for the next
        // tap.
        user.mreal_realname = user.hreal_realname = "王五";
        user.wx_certify = "3";
        tap(credit, R.id.tv_open);
        WebView web = credit.findViewById(R.id.web_view);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.base() + "page/wallet_bind"));
        // The wallet page must be loaded with the login token in the Apptoken header.
        assertEquals(user.token, shadowOf(web).getLastAdditionalHttpHeaders().get("Apptoken"));

        // A pause and resume makes the screen query the wallet state again, which now shows it as
        // open.
        controller.pause().resume();
        await(() -> credit.findViewById(R.id.tv_close).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, credit.findViewById(R.id.tv_open).getVisibility());
        tap(credit, R.id.tv_close);
        await(() -> credit.findViewById(R.id.tv_open).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, credit.findViewById(R.id.tv_open_already).getVisibility());
        tap(credit, R.id.tv_open);
        await(() -> credit.findViewById(R.id.tv_open_already).getVisibility() == View.VISIBLE);
        // A second refresh after opening again must still show the close button; settle lets any
        // late reply arrive before the check.
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, credit.findViewById(R.id.tv_close).getVisibility());
    }

    @Test
    public void creditRecoveryServerErrorsChangeNothing() throws Exception {
        loginAs("13800000014");
        loadUser();
        AtomicInteger failed = new AtomicInteger();
        // Each throwing handler counts its calls, so the test can wait for exactly one failed
        // request per step: the initial load, the open tap and the close tap.
        for (String op : new String[]{"open_ali_tit", "open_wallet_user", "open_wallet_user_switch"}) {
            server.ops.put(op, call -> { failed.incrementAndGet(); throw new Exception("down"); });
        }
        CreditRecoveryActivity credit = Robolectric.buildActivity(CreditRecoveryActivity.class).setup().get();
        await(() -> failed.get() == 1);
        tap(credit, R.id.tv_open);
        await(() -> failed.get() == 2);
        tap(credit, R.id.tv_close);
        await(() -> failed.get() == 3);
        settle();
        // After all three failures the open button is still visible and the screen stays open.
        assertEquals(View.VISIBLE, credit.findViewById(R.id.tv_open).getVisibility());
        assertFalse(credit.isFinishing());
    }
}
