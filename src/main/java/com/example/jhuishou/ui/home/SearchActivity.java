/*
 * Lets the user search cards by keyword and open a result. onCreate looks up the views, wires the
 * back and search buttons and starts loadHotLabel, which adds one tappable label per hot word
 * returned by the server. Both the search button (with the trimmed field text) and a hot label
 * (after copying it into the field) end in search, which posts the keyword, rebuilds the result
 * list from the reply and shows the empty text when no rows came back. Tapping a result row goes
 * through toCard, which opens the card page when WorkManager reports a login and the login screen
 * otherwise.
 */
package com.example.jhuishou.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.LoginActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.model.json.CardSearchModel;
import com.example.jhuishou.model.json.HotSearchModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DimensionConvert;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.WorkManager;
import com.example.jhuishou.ui.card.CardActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class SearchActivity extends BaseActivity {

    /**
     * View references set once in onCreate; the Retrofit callbacks below write into them when
     * replies arrive.
     */
    private EditText search_et;
    private LinearLayout search_hot_ll;
    private LinearLayout search_result_ll;
    private TextView search_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initStatusBar();
        search_et = findViewById(R.id.search_et);
        search_hot_ll = findViewById(R.id.search_hot_ll);
        search_result_ll = findViewById(R.id.search_result_ll);
        search_empty = findViewById(R.id.search_empty);

        findViewById(R.id.search_back).setOnClickListener(v -> finish());
        // The text is trimmed before search, so a field holding only spaces counts as empty and
        // gets the no-word toast instead of a request.
        DoubleClickHelper.click(findViewById(R.id.search_btn), v -> search(search_et.getText().toString().trim()));

        // Runs after the lookups above because its reply adds views to search_hot_ll.
        loadHotLabel();
    }

    private void loadHotLabel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "hot_label");
        NetWorkManager.getRequest().getHotLabel(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<HotSearchModel>>() {
            @Override
            public void onResponse(Call<Response<HotSearchModel>> call, retrofit2.Response<Response<HotSearchModel>> response) {
                // A reply counts only when the body exists and its code is the string "200"; any
                // other reply leaves the label row empty without a message, and only a transport
                // failure shows a toast.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // Views are only added here, never cleared; onCreate calls this once, so the
                    // row holds a single set of labels.
                    for (String label : response.body().getData().getList()) {
                        TextView tv = new TextView(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = DimensionConvert.dip2px(mContext, 10);
                        tv.setLayoutParams(params);
                        // Gives 8dp of vertical and 16dp of horizontal padding (padding * 2), plus
                        // the 10dp right margin above, all converted to pixels for the screen's
                        // density.
                        int padding = DimensionConvert.dip2px(mContext, 8);
                        tv.setPadding(padding * 2, padding, padding * 2, padding);
                        tv.setBackgroundResource(R.color.home_search_bg);
                        tv.setText(label);
                        // The label is copied into the field first so the field shows what is
                        // being searched, then passed to search as is.
                        DoubleClickHelper.click(tv, v -> {
                            search_et.setText(label);
                            search(label);
                        });
                        search_hot_ll.addView(tv);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<HotSearchModel>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void search(String word) {
        // TextUtils.isEmpty is true for both null and "", so blank input stops here with a toast
        // and no request is sent.
        if (TextUtils.isEmpty(word)) {
            toast(getString(R.string.search_no_word));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "search_card");
        map.put("keyword", word);
        NetWorkManager.getRequest().getSearchData(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<CardSearchModel>>() {
            @Override
            public void onResponse(Call<Response<CardSearchModel>> call, retrofit2.Response<Response<CardSearchModel>> response) {
                // A missing body gets the fixed network message and a non-"200" code shows the
                // server's msg; either way the previous results stay on screen because
                // removeAllViews has not run yet.
                if (response.body() == null || !"200".equals(response.body().getCode())) {
                    toast(response.body() == null ? "网络异常" : response.body().getMsg());
                    return;
                }
                // Cleared only after a good reply, so each search replaces the earlier results
                // instead of appending to them.
                search_result_ll.removeAllViews();
                for (CardSearchModel.ListBean bean : response.body().getData().getList()) {
                    // Inflated with the parent but not attached, so the row receives
                    // LinearLayout.LayoutParams that the next line can cast to set a 10dp top
                    // margin; addView attaches it later.
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_rm_ll, search_result_ll, false);
                    ((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin = DimensionConvert.dip2px(mContext, 10);
                    ((TextView) item.findViewById(R.id.rm_title)).setText(bean.getCard_name());
                    ((TextView) item.findViewById(R.id.rm_info)).setText(bean.getClass_name());
                    // Glide loads the image URL asynchronously into the row's image, using the
                    // shared request options from WorkManager.
                    Glide.with(mContext).load(bean.getImg_url()).apply(WorkManager.getInstance().getGlideOpt()).into((ImageView) item.findViewById(R.id.rm_img));
                    // bean is captured per loop pass, so each row opens its own card code.
                    DoubleClickHelper.click(item, v -> toCard(bean.getCard_code()));
                    search_result_ll.addView(item);
                }
                // Example: a reply with an empty list leaves zero children and the empty text
                // becomes visible; a reply with three cards hides it.
                search_empty.setVisibility(search_result_ll.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<Response<CardSearchModel>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    /**
     * The login check happens at tap time, not when the rows were drawn, so after logging in and
     * coming back the same row opens the card.
     */
    private void toCard(String cardCode) {
        if (WorkManager.getInstance().isLogin()) {
            Intent intent = new Intent(mContext, CardActivity.class);
            intent.putExtra("from_type", "3");
            intent.putExtra("card_code", cardCode);
            startActivity(intent);
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }
}
