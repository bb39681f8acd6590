/*
 * Runs CardActivity against the in-process ApiServer. The first test reaches the card from a hot
 * item on MainActivity and picks a value. It tries an empty submission, enters two cards through
 * the custom-input dialog and submits. It then reads the stored order back from the server as the
 * same user. The second test opens a card class and checks its types and values. Server replies
 * arrive asynchronously, so every check that depends on them goes through await.
 */
package com.example.jhuishou.ui.card;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.MainActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.server.ApiServer;
import com.example.jhuishou.tools.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest extends AppTestBase {

    @Test
    public void hotItemCardIsSubmittedWithTheTwoTypedCards() throws Exception {
        // Keeps the server-side user so the order list can be queried as that user later.
        ApiServer.User user = loginAs("13800000005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout hotRows = main.findViewById(R.id.rm_ll);
        await(() -> hotRows.getChildCount() > 0);
        ((ViewGroup) hotRows.getChildAt(0)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("card_code"));

        // The captured intent is replayed into a real CardActivity so the card_code extra drives
        // its loading.
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        LinearLayout values = card.findViewById(R.id.card_value_class_ll);
        // Waits for both the value buttons and the type label, since one being ready does not show
        // the other is.
        await(() -> values.getChildCount() == 4 && ((TextView) card.findViewById(R.id.card_type_tv)).getText().toString().equals("电商卡"));
        values.getChildAt(0).performClick();

        // Pressing the check area requests the quote for the chosen value, which appears in
        // card_value_tv.
        card.findViewById(R.id.card_value_check_ll).performClick();
        TextView valueTv = card.findViewById(R.id.card_value_tv);
        await(() -> valueTv.getText().toString().contains("95.00"));

        // no cards yet: a toast and nothing sent
        card.findViewById(R.id.submit_card).performClick();
        assertEquals("请填写卡号卡密", ShadowToast.getTextOfLatestToast());
        // Settling first lets any request the click might have sent reach the server, so the empty
        // order list really shows nothing was sent.
        settle();
        assertTrue(orders(user).isEmpty());

        card.findViewById(R.id.custom_card_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.card_input_et);
        // The dialog's watcher strips the dashes as the text is set, which the next line checks.
        input.setText("1111-2222-3333-4444 5555666677778888\n1111222233335555 5555666677779999");
        assertEquals("1111222233334444 5555666677778888\n1111222233335555 5555666677779999", input.getText().toString());
        dialog.findViewById(R.id.card_input_ok).performClick();
        assertEquals("已填写2张卡", ShadowToast.getTextOfLatestToast());

        // Moves the main clock forward a second so this submit click is not too close to the
        // earlier one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        card.findViewById(R.id.submit_card).performClick();
        await(card::isFinishing);
        // A successful submission raises the new-order flag before the activity finishes.
        assertTrue(WorkManager.getInstance().isHasNewOrder());
        List<Map<String, Object>> orders = orders(user);
        assertEquals(1, orders.size());
        // Each card is stored as one "number password" string, in typed order.
        assertEquals(Arrays.asList("1111222233334444 5555666677778888", "1111222233335555 5555666677779999"), orders.get(0).get("cards"));
        // Two cards of the chosen value give a total of 200.00.
        assertEquals("200.00", orders.get(0).get("price"));
    }

    @Test
    public void cardClassListsItsTypesAndAChosenTypeItsValues() throws Exception {
        loginAs("13800000007");
        // A class_id extra instead of card_code makes CardActivity list the class's card types
        // first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("class_id", "3");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        RecyclerView types = card.findViewById(R.id.card_type_list);
        await(() -> types.getChildCount() == 2);
        assertEquals("话费卡", ((TextView) card.findViewById(R.id.card_type_tv)).getText().toString());
        // Choosing the second type loads that type's values into the value row.
        types.getChildAt(1).performClick();
        LinearLayout values = card.findViewById(R.id.card_value_class_ll);
        await(() -> values.getChildCount() == 2);
        assertEquals("50元", ((TextView) values.getChildAt(0)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> orders(ApiServer.User user) throws Exception {
        // Calls the sel_order operation directly without HTTP. The user is set on the call so the
        // list belongs to that user.
        ApiServer.Call call = new ApiServer.Call();
        call.user = user;
        return (List<Map<String, Object>>) ((Map<String, Object>) server.ops.get("sel_order").handle(call).data).get("list");
    }
}
