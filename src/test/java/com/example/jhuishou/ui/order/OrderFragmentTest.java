/*
 * Follows orders from submission through settlement on the orders tab of MainActivity. Orders are
 * posted straight through NetWorkManager. The server settles them after a set delay, so the list
 * first shows both as in progress. The test then waits until the server finishes and re-enters the
 * tab to see success and failure. It also opens an order's detail and checks the balance credited
 * on the account tab.
 */
package com.example.jhuishou.ui.order;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.MainActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.server.ApiServer;
import com.example.jhuishou.tools.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest extends AppTestBase {

    @Test
    public void ordersTabListsNewOrdersAndTheirSettlement() throws Exception {
        // Settlement is held back one second, so the first list read sees both orders still in
        // progress.
        server.settleDelayMs = 1000;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        tabs.check(R.id.tab_order);
        // Logged out, the orders tab shows its login prompt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.order_login).getVisibility());

        ApiServer.User user = loginAs("13800000006");
        // order() returns the server's order number, which is later matched against the list rows.
        String first = order("1111222233334444 5555666677778888\n1111222233335555 5555666677779999");
        String second = order("1111222233334444 0000666677778888");   // a card number already sold

        tabs.check(R.id.tab_home);
        // The new-order flag plus a pause and resume makes the orders list reload, and the flag is
        // cleared as it is used.
        WorkManager.getInstance().setHasNewOrder(true);
        controller.pause().resume();
        assertFalse(WorkManager.getInstance().isHasNewOrder());
        RecyclerView list = main.findViewById(R.id.order_list);
        await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.order_login).getVisibility());
        // Row 0 is the later order, so the list puts the newest first.
        assertEquals(second, text(list, 0, R.id.item_order_id));
        assertEquals(R.mipmap.order_state_tag_doing, tag(list, 0));
        assertEquals(R.mipmap.order_state_tag_doing, tag(list, 1));

        // Polls the server directly until no order is still waiting, rather than watching the UI.
        await(() -> !settling(user));
        // Leaving and re-entering the tab reloads the list with the settled states.
        tabs.check(R.id.tab_home);
        tabs.check(R.id.tab_order);
        await(() -> tag(list, 1) == R.mipmap.order_state_tag_success);
        // The order whose card number was already sold settles as failed.
        assertEquals(R.mipmap.order_state_tag_failed, tag(list, 0));
        assertEquals(first, text(list, 1, R.id.item_order_id));
        // The first order was two cards of 100, so its value reads 200.00.
        assertEquals("￥200.00", text(list, 1, R.id.item_order_card_value));

        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The detail text is the second child of the first child of the dialog's content view.
        String detail = ((TextView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getText().toString();
        assertTrue(detail, detail.contains(first) && detail.contains("1111222233335555 5555666677779999") && detail.contains("成功"));

        // 2 cards of 100 at 0.95 each
        tabs.check(R.id.tab_me);
        TextView balance = main.findViewById(R.id.viper_user_ye);
        // Only the successful order pays: 2 × 100 × 0.95 = 190.00.
        await(() -> "190.00".equals(balance.getText().toString()));
        // One balance flow entry is recorded for that single payout.
        assertEquals(1, user.flows.size());
    }

    @SuppressWarnings("unchecked")
    private boolean settling(ApiServer.User user) {
        ApiServer.Call call = new ApiServer.Call();
        call.user = user;
        try {
            Map<String, Object> data = (Map<String, Object>) server.ops.get("sel_order").handle(call).data;
            return ((List<Map<String, Object>>) data.get("list")).stream().anyMatch(o -> "wait".equals(o.get("status_show")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the same form fields the app sends: the operation name under "jhs", card code 101,
     * price 100, and the cards as newline-separated pairs.
     */
    private String order(String cards) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("jhs", "sub_order");
        map.put("card_code", "101");
        map.put("price", "100");
        map.put("cards", cards);
        // A synchronous Retrofit call, so the order exists on the server before this returns.
        return NetWorkManager.getRequest().getOrder(NetWorkManager.getInstance().getRequestBody(map)).execute().body().getData().getOrder_no();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int tag(RecyclerView list, int row) {
        ImageView state = list.getChildAt(row).findViewById(R.id.item_order_state);
        // getCreatedFromResId gives the resource the state icon was loaded from, which identifies
        // the state shown.
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }
}
