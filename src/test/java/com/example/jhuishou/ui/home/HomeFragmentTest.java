/*
 * Covers the home tab of MainActivity: the notice, rolling titles, hot rows and the paged entry
 * grid built from the server's home reply. The first test checks the counts and what a click on
 * each entry type starts, including the login screen while logged out. The second test makes the
 * server fail, delay or go unused and checks the home survives. It also checks that a recreated
 * fragment view loads the home again. Each controller is taken through destroy so timers from the
 * rolling titles stop between cases.
 */
package com.example.jhuishou.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.LoginActivity;
import com.example.jhuishou.MainActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.server.ApiServer;
import com.example.jhuishou.ui.UrlWebActivity;
import com.example.jhuishou.ui.card.CardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestBase {

    @Test
    public void homeShowsTheStandInAndEntriesOpenByType() throws Exception {
        // The controller is kept so the activity can be destroyed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        LinearLayout rm_ll = activity.findViewById(R.id.rm_ll);
        ViewPager2 titles = activity.findViewById(R.id.top_txt_banner);
        // The hot rows and the title banner are filled by separate replies, so the test waits for
        // both.
        await(() -> rm_ll.getChildCount() > 0 && titles.getAdapter().getItemCount() > 0);

        // The expected notice is read from the server's own home data instead of being written
        // into the test.
        assertEquals(server.cat("home").getAsJsonObject().get("notice").getAsString(),
                ((TextView) activity.findViewById(R.id.home_notice_tv)).getText().toString());
        // Three rolling titles come back from the title reply.
        assertEquals(3, titles.getAdapter().getItemCount());
        // four hot items, two a row
        assertEquals(2, rm_ll.getChildCount());
        TextView firstHot = ((LinearLayout) rm_ll.getChildAt(0)).getChildAt(0).findViewById(R.id.rm_title);
        assertEquals("电商购物卡", firstHot.getText().toString());
        // ten classes and four other entries: two pages, two indicators
        ViewPager pages = activity.findViewById(R.id.banner_page);
        // Fourteen entries at eight per page make two pages, matching the indicator count below.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((RadioGroup) activity.findViewById(R.id.indicator_group)).getChildCount());

        // page() takes the ViewPager's child views. With two pages both are created, so index 1
        // exists.
        RecyclerView first = page(pages, 0);
        assertEquals(8, first.getAdapter().getItemCount());
        RecyclerView second = page(pages, 1);
        // The second page holds the remaining 14 - 8 = 6 entries.
        assertEquals(6, second.getAdapter().getItemCount());
        assertEquals("电商卡", ((TextView) item(first, 0).findViewById(R.id.banner_name)).getText().toString());

        // Positions 2, 3 and 5 on the second page are the entries whose types the trailing notes
        // name.
        item(second, 2).performClick();   // type 2: web page with token
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlWebActivity.class.getName(), web.getComponent().getClassName());
        // The web URL is the server base plus the entry's path, so the test holds for any port.
        assertEquals(server.base() + "page/promote_profit", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("need_app_token", false));
        item(second, 3).performClick();   // type 3: without
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("need_app_token", true));
        item(second, 5).performClick();   // type 5: no Alipay here
        assertEquals("未安装支付宝或版本过低", ShadowToast.getTextOfLatestToast());
        // The failed check means no activity was started at all.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A plain class needs a logged-in user, so while logged out the click leads to
        // LoginActivity.
        item(first, 2).performClick();    // a plain class, logged out
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        loginAs("13800000001");
        item(first, 2).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        // A class entry passes its id as class_id, the extra that CardActivityTest uses to list a
        // class's types.
        assertEquals("3", card.getStringExtra("class_id"));
        controller.pause().stop().destroy();   // stops the rolling titles' timer
    }

    @Test
    public void homeOutlivesFailedRepliesAndANewView() throws Exception {
        // HTTP errors leave the home empty
        ApiServer.Op home = server.ops.get("home"), titles = server.ops.get("home_roll_titles");
        server.ops.put("home", call -> { throw new Exception("down"); });
        server.ops.put("home_roll_titles", call -> { throw new Exception("down"); });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets both failing requests complete before the notice is read.
        settle();
        // The notice stays empty because neither reply brought data.
        assertEquals("", ((TextView) controller.get().findViewById(R.id.home_notice_tv)).getText().toString());
        controller.pause().stop().destroy();

        // a reply that arrives after the screen is gone is dropped
        server.ops.put("home_roll_titles", titles);
        // The home reply now arrives 300 ms late, after the activity below is already destroyed.
        server.ops.put("home", call -> { Thread.sleep(300); return home.handle(call); });
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Real sleep, because the delay runs on the server's thread, not the Robolectric clock.
        // The late reply must then be delivered without crashing.
        Thread.sleep(500);
        settle();
        // Restored before the next activity so its home loads normally.
        server.ops.put("home", home);

        // the home's view made anew loads the home again
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The home fragment is found by the tag "tab0".
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tab0");
        await(() -> ((LinearLayout) activity.findViewById(R.id.rm_ll)).getChildCount() > 0);
        // Detaching and attaching destroys and recreates the fragment's view while keeping the
        // fragment itself.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // The rows are looked up again, since the old view is gone. Exactly two rows means the
        // reload did not add to rows left from before.
        await(() -> ((LinearLayout) activity.findViewById(R.id.rm_ll)).getChildCount() == 2);
        controller.pause().stop().destroy();
    }

    private static RecyclerView page(ViewPager pages, int i) {
        return (RecyclerView) pages.getChildAt(i);
    }

    private static View item(RecyclerView page, int position) {
        // Assumes the holder is laid out. findViewHolderForAdapterPosition returns null otherwise,
        // and this line would throw.
        return page.findViewHolderForAdapterPosition(position).itemView;
    }
}
