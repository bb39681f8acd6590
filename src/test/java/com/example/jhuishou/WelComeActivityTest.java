/*
 * Checks the first-launch consent dialog of WelComeActivity. Its links open UrlWebActivity pages,
 * agreeing stores agree_ys as YES and opens MainActivity once, and declining finishes without
 * either. The stored consent carries over to the second launch within the same test. That launch
 * shows no dialog and opens MainActivity after a one-second delay on the looper clock.
 */
package com.example.jhuishou;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.example.jhuishou.tools.CustomURLSpan;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.ui.UrlWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest extends AppTestBase {

    @Test
    public void consentLinksOpenPagesAndAgreeingOpensMainOnce() throws Exception {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.html_text);
        assertTrue(text.getText().toString().contains("《隐私政策》"));

        // The consent text carries seven clickable links, and the second one opens custom page 2
        // with a URL built on the server's base address.
        CustomURLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), CustomURLSpan.class);
        assertEquals(7, links.length);
        links[1].onClick(text);
        // await drains the main looper in case the page start is posted rather than immediate.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("custom", page.getStringExtra("type"));
        assertEquals("2", page.getStringExtra("customId"));
        assertEquals(server.base() + "page/custom_2", page.getStringExtra("url"));

        dialog.findViewById(R.id.dialog_submit_btn).performClick();
        assertEquals("YES", SpManager.getInstance().get("agree_ys"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // a later launch skips the dialog and opens the main screen after one second
        ActivityController<WelComeActivity> again = Robolectric.buildActivity(WelComeActivity.class).setup();
        // The latest dialog is still the first one, so the second launch showed no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Nothing starts until the one-second delay has run on the looper clock.
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningClosesWithoutMainOrConsent() {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(SpManager.getInstance().get("agree_ys"));
    }
}
