/*
 * Lists the logged-in user's orders in a RecyclerView and formats one order into a dialog on tap.
 * loadOrders is the single loading path, called from onResume and whenever the fragment is shown
 * again: without a login it shows the login prompt and empties the list, otherwise it hides the
 * prompt and posts a sel_order request whose list replaces the adapter's data. The adapter's row
 * listener hands the tapped order to showDetail.
 */
package com.example.jhuishou.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.BaseFragment;
import com.example.jhuishou.LoginActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.adapter.OrderListAdapter;
import com.example.jhuishou.interfaces.OnDialogItemClickListener;
import com.example.jhuishou.model.json.OrderListModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.WorkManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The orders tab: the user's orders, reloaded each time the tab is shown.
 */
public class OrderFragment extends BaseFragment {
    private TextView order_login;
    private OrderListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order, container, false);
        order_login = root.findViewById(R.id.order_login);
        RecyclerView order_list = root.findViewById(R.id.order_list);
        order_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty and is filled later through refreshData; its listener passes
        // the tapped row's data to showDetail.
        adapter = new OrderListAdapter(new ArrayList<>(), (position, data) -> showDetail(data));
        order_list.setAdapter(adapter);
        // After the login screen closes, onResume runs loadOrders again, which hides this prompt
        // once a login exists.
        DoubleClickHelper.click(order_login, v -> startActivity(new Intent(getContext(), LoginActivity.class)));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the first display and every return from another activity.
        loadOrders();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers switching between tabs by show and hide, where onResume is not called. The
        // adapter check skips calls made before onCreateView has built the views that loadOrders
        // touches.
        if (!hidden && adapter != null) {
            loadOrders();
        }
    }

    private void loadOrders() {
        // When logged out the list is emptied, so orders from an earlier login do not stay
        // visible.
        if (!WorkManager.getInstance().isLogin()) {
            order_login.setVisibility(View.VISIBLE);
            adapter.refreshData(new ArrayList<>());
            return;
        }
        order_login.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "sel_order");
        NetWorkManager.getRequest().selOrder(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<OrderListModel>>() {
            @Override
            public void onResponse(Call<Response<OrderListModel>> call, retrofit2.Response<Response<OrderListModel>> response) {
                // A code other than "200" shows the server's msg and keeps the current list; a
                // transport failure is ignored without a message.
                if ("200".equals(response.body().getCode())) {
                    adapter.refreshData(response.body().getData().getList());
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<OrderListModel>> call, Throwable t) {
            }
        });
    }

    private void showDetail(OrderListModel.ListBean order) {
        String content = "订单号：" + order.getOrder_no()
                + "\n卡种：" + order.getCard_name()
                + "\n卡号：" + TextUtils.join("\n", order.getCards())
                + "\n面值：￥" + order.getPrice()
                + "\n时间：" + order.getCreate_time()
                + "\n状态：" + order.getStatus_text();
        // The confirm handler is empty, so the dialog only displays the text.
        DialogManager.getInstance().showMsgDialog(new OnDialogItemClickListener() {
            @Override
            public void onConfirm() {
            }
        }, content);
    }
}
