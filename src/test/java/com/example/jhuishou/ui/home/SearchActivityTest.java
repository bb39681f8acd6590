/*
 * Covers SearchActivity from the hot words through results, the empty state and the login gate on
 * a result. The search_card operation is wrapped with a counter, so the test can prove which
 * clicks reached the server. A hot word fills the search field and searches. A result opens
 * CardActivity only once logged in.
 */
package com.example.jhuishou.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.LoginActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.server.ApiServer;
import com.example.jhuishou.ui.card.CardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

    @Test
    public void searchListsMatchingCardsAndAResultOpensItsCardAfterLogin() throws Exception {
        // Counts requests that reach search_card, including ones made from the hot words.
        AtomicInteger searches = new AtomicInteger();
        ApiServer.Op search = server.ops.get("search_card");
        // Wraps the real operation so replies are unchanged and only the count is added.
        server.ops.put("search_card", call -> {
            searches.incrementAndGet();
            return search.handle(call);
        });
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout hot = activity.findViewById(R.id.search_hot_ll);
        LinearLayout results = activity.findViewById(R.id.search_result_ll);
        View searchBtn = activity.findViewById(R.id.search_btn);
        // The hot words come from the server, four of them.
        await(() -> hot.getChildCount() == 4);

        searchBtn.performClick();   // empty word
        settle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An empty word shows a toast and sends no request.
        assertEquals(0, searches.get());

        // A hot word is copied into the field and searched at once, with no button press.
        hot.getChildAt(1).performClick();   // "加油"
        await(() -> results.getChildCount() == 2);
        assertEquals("加油", ((EditText) activity.findViewById(R.id.search_et)).getText().toString());
        assertEquals("石化加油卡", ((TextView) results.getChildAt(0).findViewById(R.id.rm_title)).getText().toString());
        assertEquals("石油加油卡", ((TextView) results.getChildAt(1).findViewById(R.id.rm_title)).getText().toString());

        results.getChildAt(0).performClick();
        // While logged out a result leads to LoginActivity instead of the card.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        loginAs("13800000003");
        results.getChildAt(1).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        // The result passes from_type and its card code as extras.
        assertEquals("3", card.getStringExtra("from_type"));
        assertEquals("202", card.getStringExtra("card_code"));

        ((EditText) activity.findViewById(R.id.search_et)).setText("无此卡");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // past the double-click guard
        searchBtn.performClick();
        // A word with no match clears the results and shows the empty view.
        await(() -> results.getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_empty).getVisibility());
        // Only the hot-word search and this one reached the server, since the empty click was
        // stopped before any request.
        assertEquals(2, searches.get());
    }
}
