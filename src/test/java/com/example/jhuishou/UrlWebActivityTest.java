/*
 * Checks how UrlWebActivity picks its title from the intent extras, and whether it sends the
 * stored Apptoken header with the page load. A custom type with customId maps to one fixed title,
 * and trade_step maps to another. With no type, the title bar is hidden unless type_name supplies
 * the text. Only the URL and headers handed to the WebView are checked, so the port 1 address is
 * never contacted.
 */
package com.example.jhuishou;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.ui.UrlWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlWebActivityTest {

    private UrlWebActivity open(Intent intent) {
        return Robolectric.buildActivity(UrlWebActivity.class, intent).setup().get();
    }

    @Test
    public void titleFollowsTypeAndPageLoadsWithOrWithoutToken() {
        SpManager.getInstance().save("Apptoken", "tok");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlWebActivity.class)
                .putExtra("type", "custom").putExtra("customId", "4").putExtra("url", "http://127.0.0.1:1/page/custom_4");
        UrlWebActivity activity = open(intent);
        assertEquals("个人信息共享清单", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:1/page/custom_4", shadowOf(web).getLastLoadedUrl());
        assertEquals("tok", shadowOf(web).getLastAdditionalHttpHeaders().get("Apptoken"));

        // need_app_token false drops the Apptoken header even though a token is stored.
        activity = open(new Intent(intent).putExtra("type", "trade_step").putExtra("need_app_token", false));
        assertEquals("回收流程", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertFalse(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastAdditionalHttpHeaders().containsKey("Apptoken"));

        Intent untyped = new Intent(RuntimeEnvironment.getApplication(), UrlWebActivity.class).putExtra("url", "http://127.0.0.1:1/x");
        activity = open(untyped);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_title).getVisibility());
        // putExtra modifies untyped itself, so this launch reuses the same intent with type_name
        // added.
        activity = open(untyped.putExtra("type_name", "帮助"));
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }
}
