/*
 * Tests the me tab of MainActivity: its logged-out and logged-in states, the balance and menus,
 * pull-to-refresh, where each entry leads, logout and cache clearing. openMeTab builds
 * MainActivity, switches to the tab, keeps the fragment's root view in tab and waits for the lower
 * menu. Every other helper reads through tab, so openMeTab must run first. list forces a measure
 * and layout so a RecyclerView's rows exist to tap. Screens started for a result are built by
 * runForResult from the recorded intent, and returnResult feeds their result back, because
 * Robolectric does not chain activities itself.
 */
package com.example.jhuishou.ui.viper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.LoginActivity;
import com.example.jhuishou.LoginActivityTest;
import com.example.jhuishou.MainActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.kf.AgentWebActivity;
import com.example.jhuishou.server.ApiServer;
import com.example.jhuishou.ui.UrlWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.stream.IntStream;

import static com.example.jhuishou.ui.viper.ViperScreensTest.answerDialog;
import static com.example.jhuishou.ui.viper.ViperScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab and its clear-cache entry. */
@RunWith(RobolectricTestRunner.class)
public class ViperFragmentTest extends AppTestBase {
    /**
     * Both fields are set by openMeTab and are null before it runs.
     */
    private MainActivity main;
    private View tab;

    private void openMeTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_me));
        // The fragment is found by type among the attached fragments; get() throws if the tab did
        // not create one.
        ViperFragment fragment = (ViperFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ViperFragment).findFirst().get();
        tab = fragment.requireView();
        // The lower menu comes from a server reply, so the tab counts as open once it has items.
        await(() -> list(R.id.recycler2).getAdapter().getItemCount() > 0);
    }

    private RecyclerView list(int id) {
        RecyclerView list = tab.findViewById(id);
        // Without a layout pass a RecyclerView has no child views. A measure of exactly 480 px
        // wide and unbounded height lays out every item, so getChildAt reaches all rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** The screen a tap on the entry starts. */
    private Intent started(View entry) throws Exception {
        // Clearing the queue first means the intent returned came from this tap and not an earlier
        // one.
        shadowOf(main).clearNextStartedActivities();
        tap(entry);
        // peek waits without consuming, so getNextStartedActivity can still return the intent.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private String opened(View entry) throws Exception {
        return started(entry).getComponent().getClassName();
    }

    /** Runs the screen a launcher started for a result and hands its result back to the tab. */
    private <T extends Activity> T runForResult(Class<T> screen) throws Exception {
        // Takes the oldest intent started for a result, checks its target and builds the screen
        // from that exact intent so returnResult can match it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private void returnResult(Activity screen) throws Exception {
        await(screen::isFinishing);
        // Once the screen finishes, its code and data go back to main under the screen's own
        // intent.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void loginShowsTheUserMenuAndEntriesAndLogoutResets() throws Exception {
        openMeTab();
        // Logged out, the tab shows the login link and "-" for the balance, with 2 upper and 5
        // lower menu items.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals("-", text(R.id.viper_user_ye));
        assertEquals(2, list(R.id.recycler).getAdapter().getItemCount());
        assertEquals(5, list(R.id.recycler2).getAdapter().getItemCount());
        // logged out, a code entry asks for login first
        tap(list(R.id.recycler).getChildAt(0));
        // Upper item 0 needs a login, so it starts LoginActivity for a result; finishing that
        // screen with no result abandons it.
        Activity login = runForResult(LoginActivity.class);
        login.finish();

        tap(tab.findViewById(R.id.tv_login));
        login = runForResult(LoginActivity.class);
        // sendCode returns the code the server issued, which is then typed in.
        String code = LoginActivityTest.sendCode(login, "13800000031", this::await);
        ((TextView) login.findViewById(R.id.login_code)).setText(code);
        tap(login.findViewById(R.id.login_submit));
        returnResult(login);
        ApiServer.User user = server.usersByPhone.get("13800000031");
        // Login succeeded once the tab shows the new user's uid.
        await(() -> user.uid.equals(text(R.id.viper_user_id)));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals("0.00", text(R.id.viper_user_ye));
        assertEquals("2", text(R.id.viper_un_read_msg));
        assertEquals(main.getString(R.string.viper_rz), text(R.id.viper_to_certification));

        // a finger dragging the content down from its top, in small steps, reloads and stops
        user.credit2 = 12.5;
        SmartRefreshLayout refresh = tab.findViewById(R.id.refresh_layout);
        int[] at = new int[2];
        // Coordinates are taken in window space because the touch events go to the activity's
        // root.
        refresh.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        // Steps of 5 px start at y 25 and stop below 20 plus half the height; a 800 px layout
        // gives moves from 25 to 415.
        for (int y = 25; y < 20 + refresh.getHeight() / 2; y += 5) {
            main.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, at[0] + 20, at[1] + y, 0));
        }
        assertTrue(refresh.isRefreshing());
        await(() -> "12.50".equals(text(R.id.viper_user_ye)) && !refresh.isRefreshing());

        // the fixed entries and the menu's codes
        assertEquals("mine_problem_often", openedPage(R.id.viper_to_problems));
        assertEquals("promote_profit", openedPage(R.id.viper_to_tg));
        assertEquals("help_cooperation", openedPage(R.id.viper_to_zz));
        assertEquals(AgentWebActivity.class.getName(), opened(tab.findViewById(R.id.viper_to_kf)));
        assertEquals(MessageListActivity.class.getName(), opened(tab.findViewById(R.id.viper_to_message)));
        assertEquals(MessageListActivity.class.getName(), opened(list(R.id.recycler).getChildAt(0)));
        assertEquals(AccountSettingsActivity.class.getName(), opened(list(R.id.recycler).getChildAt(1)));
        assertEquals(AgentWebActivity.class.getName(), opened(list(R.id.recycler2).getChildAt(0)));
        assertEquals(CreditRecoveryActivity.class.getName(), opened(list(R.id.recycler2).getChildAt(1)));
        assertEquals(DueDiligenceActivity.class.getName(), opened(list(R.id.recycler2).getChildAt(2)));
        // Lower item 3 is the clear-cache entry and is skipped here; item 4 opens a page whose url
        // is read from the intent.
        assertEquals(server.base() + "page/custom_2", started(list(R.id.recycler2).getChildAt(4)).getStringExtra("url"));

        // logging out in the settings resets the tab
        tap(tab.findViewById(R.id.viper_to_user_setting));
        Activity settings = runForResult(AccountSettingsActivity.class);
        tap(settings.findViewById(R.id.set_logout));
        // Button 0 of the logout dialog confirms.
        answerDialog(0);
        returnResult(settings);
        assertEquals("-", text(R.id.viper_user_id));
        assertEquals("-", text(R.id.viper_user_ye));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.viper_un_read_msg).getVisibility());
    }

    @Test
    public void refreshesTheServerRefusesOrFailsStopAndKeepTheMenu() throws Exception {
        loginAs("13800000032");
        openMeTab();
        SmartRefreshLayout refresh = tab.findViewById(R.id.refresh_layout);
        int upper = list(R.id.recycler).getAdapter().getItemCount();
        int lower = list(R.id.recycler2).getAdapter().getItemCount();
        // Settling lets the first load finish before the ops are replaced, so it cannot take the
        // failing answers.
        settle();
        // ApiServer.fail gives a refusal reply rather than an HTTP error; the refresh still stops
        // and the lower menu keeps its items.
        server.ops.put("personal_center", call -> ApiServer.fail("维护中"));
        assertTrue(refresh.autoRefresh());
        await(() -> !refresh.isRefreshing());
        assertEquals(lower, list(R.id.recycler2).getAdapter().getItemCount());
        // both of the refresh's requests answered with HTTP 500
        server.ops.put("personal_center", call -> { throw new Exception("down"); });
        server.ops.put("getuser", call -> { throw new Exception("down"); });
        assertTrue(refresh.autoRefresh());
        await(() -> !refresh.isRefreshing());
        assertEquals(upper, list(R.id.recycler).getAdapter().getItemCount());
        assertEquals(lower, list(R.id.recycler2).getAdapter().getItemCount());
    }

    private String openedPage(int id) throws Exception {
        Intent page = started(tab.findViewById(id));
        assertEquals(UrlWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + "page/" + page.getStringExtra("type"), page.getStringExtra("url"));
        return page.getStringExtra("type");
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        openMeTab();
        // The file sits in an img subfolder of the cache dir, so the test can check that the
        // folder itself goes too.
        File cached = new File(main.getCacheDir(), "img/old.bin");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        // the menu's icons are cached by Glide in the same folder: let it finish writing first
        RecyclerView menu = list(R.id.recycler2);
        // Waiting until every menu icon has a drawable means Glide has finished writing before the
        // clear runs.
        await(() -> IntStream.range(0, menu.getChildCount()).allMatch(i -> ((ImageView) menu.getChildAt(i).findViewById(R.id.iv_icon)).getDrawable() != null));
        settle();
        // Lower item 3 is the clear-cache entry.
        tap(menu.getChildAt(3));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // The subfolder is gone as well as the file.
        assertFalse(cached.getParentFile().exists());
    }
}
