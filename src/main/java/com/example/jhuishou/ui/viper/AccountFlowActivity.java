/*
 * Lists account flow records and shows one record's detail on tap. onCreate sets up the views and
 * calls loadData, which posts account_water, rebuilds flow_ll from the returned list and toggles
 * the empty text. Each row keeps only its id; a tap passes it to showInfo, which posts
 * account_water_info with that id and shows title, amount, time and remark in a message dialog.
 * Both requests handle replies the same way: a missing body or non-"200" code shows a toast, and a
 * transport failure shows the fixed network message.
 */
package com.example.jhuishou.ui.viper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.interfaces.OnDialogItemClickListener;
import com.example.jhuishou.model.json.AccountWaterInfoModel;
import com.example.jhuishou.model.json.AccountWaterModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.DoubleClickHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The user's income and expenses; tapping a row shows its detail.
 */
public class AccountFlowActivity extends BaseActivity {
    private LinearLayout flow_ll;
    private TextView flow_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_flow);
        initStatusBar();
        findViewById(R.id.card_back).setOnClickListener(v -> finish());
        flow_ll = findViewById(R.id.flow_ll);
        flow_empty = findViewById(R.id.flow_empty);
        loadData();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "account_water");
        NetWorkManager.getRequest().accountWater(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<AccountWaterModel>>() {
            @Override
            public void onResponse(Call<Response<AccountWaterModel>> call, retrofit2.Response<Response<AccountWaterModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // Cleared only after a good reply, so a failed reload keeps the rows already
                    // shown.
                    flow_ll.removeAllViews();
                    for (AccountWaterModel.ListBean bean : response.body().getData().getList()) {
                        // Inflated without attaching so the row takes flow_ll's layout params; the
                        // title, time and money strings below are set exactly as the server sent
                        // them.
                        View item = LayoutInflater.from(mContext).inflate(R.layout.item_account_flow, flow_ll, false);
                        ((TextView) item.findViewById(R.id.item_flow_title)).setText(bean.getTitle());
                        ((TextView) item.findViewById(R.id.item_flow_time)).setText(bean.getCreate_time());
                        ((TextView) item.findViewById(R.id.item_flow_money)).setText(bean.getMoney());
                        // Only the id is captured, so the detail is fetched fresh from the server
                        // on every tap rather than read from the list data.
                        DoubleClickHelper.click(item, v -> showInfo(bean.getId()));
                        flow_ll.addView(item);
                    }
                    // Example: an empty list leaves zero children and flow_empty shows; any row
                    // hides it. On an error reply this line does not run, so the empty text keeps
                    // its earlier state.
                    flow_empty.setVisibility(flow_ll.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    // The fixed network message is used when the body is null, otherwise the
                    // server's msg.
                    toast(response.body() == null ? "网络异常" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<AccountWaterModel>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void showInfo(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "account_water_info");
        map.put("id", id);
        NetWorkManager.getRequest().accountWaterInfo(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<AccountWaterInfoModel>>() {
            @Override
            public void onResponse(Call<Response<AccountWaterInfoModel>> call, retrofit2.Response<Response<AccountWaterInfoModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    AccountWaterInfoModel info = response.body().getData();
                    // The four fields are joined in the order title, amount, time, remark, each on
                    // its own line.
                    String content = info.getTitle() + "\n金额：" + info.getMoney() + "\n时间：" + info.getCreate_time() + "\n备注：" + info.getRemark();
                    // The confirm handler is empty, so the dialog is display only.
                    DialogManager.getInstance().showMsgDialog(new OnDialogItemClickListener() {
                        @Override
                        public void onConfirm() {
                        }
                    }, content);
                } else {
                    toast(response.body() == null ? "网络异常" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<AccountWaterInfoModel>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }
}
