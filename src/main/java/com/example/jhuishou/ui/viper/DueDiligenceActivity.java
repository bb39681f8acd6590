/*
 * Lists agreement items fetched from the server and lets the user continue only after going
 * through all of them. loadAgreement fills the list once during creation. Item clicks and the
 * next-step button both compare its size with the size of the adapter's getmList(). When
 * getmList() is at least as long, next-step posts a survey agreement. On code "200" it opens
 * DueDiligenceUploadActivity and closes this screen.
 */
package com.example.jhuishou.ui.viper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.adapter.AgreementListAdapter;
import com.example.jhuishou.interfaces.OnRccItemClickListener;
import com.example.jhuishou.model.json.AgreementModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.luck.picture.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class DueDiligenceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AgreementListAdapter adapter;
    private TextView tvNextStep;
    /**
     * Holds the loaded agreement items and is passed to the adapter; it stays empty until
     * loadAgreement succeeds.
     */
    private ArrayList<AgreementModel.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_due_diligence);
        findViewById(R.id.card_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler);
        tvNextStep = findViewById(R.id.tv_next_step);
        initView();
    }

    private void initView() {
        // After each item click, next-step shows as selected only when getmList() has at least as
        // many entries as list. With 3 loaded and 2 in getmList() it is not selected; with 3 and 3
        // it is.
        adapter = new AgreementListAdapter(list, new OnRccItemClickListener<AgreementModel.ListBean>() {
            @Override
            public void itemClick(int position, AgreementModel.ListBean t) {
                if (list.size() > adapter.getmList().size()) {
                    tvNextStep.setSelected(false);
                } else {
                    tvNextStep.setSelected(true);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        loadAgreement();

        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing loaded yet, or the load failed: the tap is ignored without a message.
                if (list.isEmpty()) {
                    return;
                }
                // Uses the same comparison as the item click listener, so a button shown as
                // selected is one that passes this check.
                if (list.size() > adapter.getmList().size()) {
                    ToastUtils.showToast(mContext, "请仔细阅读以上内容并勾选！");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("jhs", "survey");
                NetWorkManager.getRequest().agree(NetWorkManager.getInstance().getRequestBody(map))
                        .enqueue(new Callback<Response<Object>>() {
                            @Override
                            public void onResponse(Call<Response<Object>> call, retrofit2.Response<Response<Object>> response) {
                                // Only a reply with code "200" moves on to the upload step and
                                // closes this screen. Anything else stays here with a message.
                                if (response.body() != null && "200".equals(response.body().getCode())) {
                                    Intent intent = new Intent(mContext, DueDiligenceUploadActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(mContext, response.body() == null ? "网络异常" : response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<Response<Object>> call, Throwable t) {
                                ToastUtils.showToast(mContext, "网络异常");
                            }
                        });

            }
        });
    }

    private void loadAgreement() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "survey_h5");
        NetWorkManager.getRequest().getAgreement(NetWorkManager.getInstance().getRequestBody(map))
                .enqueue(new Callback<Response<AgreementModel>>() {
                    @Override
                    public void onResponse(Call<Response<AgreementModel>> call, retrofit2.Response<Response<AgreementModel>> response) {
                        // Each level is checked for null. If any is missing, list stays empty and
                        // next-step does nothing.
                        if (response.body() != null && response.body().getData() != null && response.body().getData().getList() != null) {
                            DueDiligenceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Items are appended rather than replaced; loadAgreement runs
                                    // only once from initView, so repeated loads cannot add
                                    // duplicates.
                                    list.addAll(response.body().getData().getList());
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }
                    }

                    // A failed load is silent and leaves list empty, which disables next-step.
                    @Override
                    public void onFailure(Call<Response<AgreementModel>> call, Throwable t) {

                    }
                });
    }
}
