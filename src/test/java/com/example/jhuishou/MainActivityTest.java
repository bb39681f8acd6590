/*
 * Walks MainActivity's bottom tabs and checks after each click that exactly one tab fragment is
 * visible. This also holds after recreate, where the three restored fragments must be reused. It
 * then checks that selecting a card class needs a login first and carries the class id to
 * CardActivity. Finally, returning with the new-order flag set must switch to the orders tab and
 * clear the flag.
 */
package com.example.jhuishou;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.jhuishou.tools.WorkManager;
import com.example.jhuishou.ui.card.CardActivity;
import com.example.jhuishou.ui.home.HomeFragment;
import com.example.jhuishou.ui.order.OrderFragment;
import com.example.jhuishou.ui.viper.ViperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsSwitchAndACardClassOpensTheCardScreenAfterLogin() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof HomeFragment);
        activity.findViewById(R.id.tab_me).performClick();
        assertTrue(shown(activity) instanceof ViperFragment);
        activity.findViewById(R.id.tab_order).performClick();
        assertTrue(shown(activity) instanceof OrderFragment);
        activity.findViewById(R.id.tab_home).performClick();
        assertTrue(shown(activity) instanceof HomeFragment);

        // turning the phone on the me tab: the restored tabs are reused, each shown alone
        activity.findViewById(R.id.tab_me).performClick();
        activity = controller.recreate().get();
        // Exactly three fragments means the restored tabs were reused; any more would mean new
        // ones were added over them.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(activity) instanceof ViperFragment);
        activity.findViewById(R.id.tab_order).performClick();
        assertTrue(shown(activity) instanceof OrderFragment);
        activity.findViewById(R.id.tab_home).performClick();
        assertTrue(shown(activity) instanceof HomeFragment);

        activity.selectCardClass("5");
        // Without a login, selecting a card class opens LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        loginAs("13800000002");
        activity.selectCardClass("5");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("5", card.getStringExtra("class_id"));

        // back from a submitted order: the orders tab shows and the flag is cleared
        WorkManager.getInstance().setHasNewOrder(true);
        // The flag is acted on during resume, so a pause and resume is what triggers the switch.
        controller.pause().resume();
        assertTrue(shown(activity) instanceof OrderFragment);
        assertFalse(WorkManager.getInstance().isHasNewOrder());
        // Lets replies started by the resumed tabs finish before the activity is torn down.
        settle();
        controller.pause().stop().destroy();
    }

    /** The one tab fragment that is added and not hidden. */
    private static Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
