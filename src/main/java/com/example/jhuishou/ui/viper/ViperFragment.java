/*
 * Runs the user center screen: it shows the cached user's profile values and unread count, loads a
 * server list of center entries into two lists, and routes taps to native screens or web pages,
 * sending logged-out users to login first. Pull-to-refresh starts two requests (user info and the
 * center list), and the spinner only stops once both callbacks have set their finish flags. The
 * result launchers registered in onCreate refresh the screen after login or the tx screen returns
 * OK, and clear the shown user after account settings returns OK. WorkManager's user info is the
 * state shared between the network callbacks, onResume and the list-building code.
 */
package com.example.jhuishou.ui.viper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jhuishou.BaseFragment;
import com.example.jhuishou.LoginActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.adapter.ViperCenterAdapter;
import com.example.jhuishou.interfaces.OnDialogItemClickListener;
import com.example.jhuishou.interfaces.OnRccItemClickListener;
import com.example.jhuishou.kf.AgentWebActivity;
import com.example.jhuishou.model.json.UrlResModel;
import com.example.jhuishou.model.json.UserCenterModel;
import com.example.jhuishou.model.json.UserResponseModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;
import com.example.jhuishou.ui.UrlWebActivity;
import com.example.jhuishou.view.CircleImageView;
import com.lijiankun24.shadowlayout.ShadowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;

public class ViperFragment extends BaseFragment {
    /**
     * getUserInfo sets this to false and every one of its callback branches sets it to true;
     * paired with userCenterFinish, it lets finishRefresh wait for both requests.
     */
    private boolean userInfoFinish = false;
    private boolean userCenterFinish = false;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerView, recyclerView2;
    /**
     * These are the same list objects the adapters are built with in onViewCreated, so refilling
     * them changes what the adapters show.
     */
    private ArrayList<UserCenterModel.ListBean> firstList = new ArrayList<>(), secondList = new ArrayList<>();
    private ViperCenterAdapter adapter, adapter2;
    LinearLayout ll_to_certification, ll_userid;

    TextView tv_login;
    /**
     * Its result callback only reads the result code and discards it, so screens launched through
     * it cause no follow-up here.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;
    ActivityResultLauncher<Intent> accLauncher;

    TextView viper_user_id, viper_user_dhsr, viper_user_tgsr, viper_user_ye, viper_to_certification, viper_un_read_msg;
    CircleImageView viper_user_img;
    private ShadowLayout shadow_layout1;

    /**
     * Opens the store listing for this app's own package through the market scheme; if no
     * installed app handles that URI, startActivity throws, and the catch shows a toast instead of
     * crashing.
     */
    final void toAppMarket() {
        try {//跳转到应用市场
            Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());//跳转至应用市场app详情
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            toast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }


    /**
     * Waits 500 ms before showing the dialog, then posts to the UI thread; confirming the dialog
     * leads to toAppMarket.
     */
    private void showPf() {
        new Handler().postDelayed(() -> {
        mActivity.runOnUiThread(() -> {
            //延迟展示评分框
            DialogManager.getInstance().showPfDialog( new OnDialogItemClickListener() {
                @Override
                public void onConfirm() {
                    toAppMarket();
                }
            });
        });
        }, 500);
    }

    /**
     * Callers must have set WorkManager's user info first: onResume checks it for null, and
     * getUserInfo stores it just before calling this.
     */
    private void loadUserInfo() {
        tv_login.setVisibility(View.GONE);
        ll_userid.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(WorkManager.getInstance().getUserInfo().getAvatar()).apply(WorkManager.getInstance().getGlideHeadOpt()).into(viper_user_img);
        viper_user_id.setText(WorkManager.getInstance().getUserInfo().getUid());
        viper_user_dhsr.setText(WorkManager.getInstance().getUserInfo().getIncome());
        viper_user_tgsr.setText(WorkManager.getInstance().getUserInfo().getPromote_income());
        viper_user_ye.setText(WorkManager.getInstance().getUserInfo().getCredit2());
        // The badge is hidden for an empty count or "0"; a count of "3" shows the badge with text
        // 3.
        if (TextUtils.isEmpty(WorkManager.getInstance().getUserInfo().getMsg_count()) || "0".equals(WorkManager.getInstance().getUserInfo().getMsg_count())) {
            viper_un_read_msg.setVisibility(View.GONE);
        } else {
            viper_un_read_msg.setVisibility(View.VISIBLE);
            viper_un_read_msg.setText(WorkManager.getInstance().getUserInfo().getMsg_count());
        }

        // The certification label is set in rising order, so the advanced label wins when both
        // checks pass, and the default stays only when neither does.
        viper_to_certification.setText(R.string.viper_rz);
        if (WorkManager.getInstance().checkBaseCertification()) {
            viper_to_certification.setText(R.string.viper_base);
        }
        if (WorkManager.getInstance().checkAdvancedCertification()) {
            viper_to_certification.setText(R.string.viper_hight);
        }
    }

    /**
     * Restores the logged-out look: dashes for every value, the login prompt in place of the user
     * id row, the default certification label and no badge.
     */
    private void clearUser() {
        Glide.with(mActivity).load("").apply(WorkManager.getInstance().getGlideHeadOpt()).into(viper_user_img);
        viper_user_id.setText("-");
        viper_user_dhsr.setText("-");
        viper_user_tgsr.setText("-");
        viper_user_ye.setText("-");
        tv_login.setVisibility(View.VISIBLE);
        ll_userid.setVisibility(View.GONE);
        viper_to_certification.setText(R.string.viper_rz);
        viper_un_read_msg.setVisibility(View.GONE);
    }

    ActivityResultLauncher<Intent> loginLauncher;
    ActivityResultLauncher<Intent> txLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX only accepts launcher registration before the fragment is started, which is why
        // all four are registered in onCreate.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> result.getResultCode());
        // Only the views are reset here; WorkManager's stored user info is left as it is.
        accLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                clearUser();
            }
        });
        // After a successful login, both the user values and the center list are fetched again, so
        // the unread count on the message entry is refreshed too.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                getUserInfo();
                initData();
            }
        });

        txLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                getUserInfo();
                // Comparing against the constant keeps a missing needPf extra, which gives null,
                // from showing the dialog.
                String needPf = result.getData().getStringExtra("needPf");
                if ("YES".equals(needPf) ) {
                    showPf();
                }
            }
        });
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_viper, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached values are shown at once, and the fetch that follows replaces them when it
        // answers.
        if (WorkManager.getInstance().getUserInfo() != null) {
            loadUserInfo();
        }
        getUserInfo();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "personal_center");
        // The parameters go on the list request as a plain map, unlike getUserInfo and toUrl,
        // which wrap theirs with getRequestBody.
        map.put("row", "1000000");
        map.put("channel", WorkManager.getInstance().getChannel(getContext()));
        // The lists are the same instances handed to both adapters, so they are emptied and refilled
        // together in the callback, followed by a notifyDataSetChanged. A failed load keeps the
        // rows shown.
        userCenterFinish = false;
        NetWorkManager.getRequest().getUserCenter(map).enqueue(new Callback<Response<UserCenterModel>>() {
            @Override
            public void onResponse(Call<Response<UserCenterModel>> call, retrofit2.Response<Response<UserCenterModel>> response) {
                userCenterFinish = true;
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    firstList.clear();
                    secondList.clear();
                    UserCenterModel data = response.body().getData();
                    if (data != null) {
                        // The split is chosen by getCount, not by the list size: with a count of 5
                        // and five items, two go to firstList and three to secondList; with a
                        // count of 2 or less, every item goes to firstList and secondList stays
                        // empty, which hides recyclerView2.
                        if(data.getCount() > 2) {
                            UserCenterModel.ListBean msgBean = data.getList().remove(0);
                            // The first entry gets the cached unread count only when its type_val
                            // is "1", which jumpToClick treats as the message list.
                            if (msgBean.getType_val().equals("1") && WorkManager.getInstance().getUserInfo() != null) {
                                msgBean.setNoReadCount(WorkManager.getInstance().getUserInfo().getMsg_count());
                            }
                            firstList.add(msgBean);
                            firstList.add(data.getList().remove(0));
                            secondList.addAll(data.getList());
                        }else {
                            firstList.addAll(data.getList());
                        }
                    }
                    initRecyclerView();
                }
                // Reached on every response, successful or not, so the refresh flag logic always
                // sees this request as done.
                finishRefresh();
            }

            @Override
            public void onFailure(Call<Response<UserCenterModel>> call, Throwable t) {
                userCenterFinish = true;
                finishRefresh();
            }
        });
    }

    /**
     * If the list answers first, userInfoFinish is still false, so the spinner keeps running until
     * the user info callback calls this again.
     */
    private void finishRefresh() {
        if (userCenterFinish && userInfoFinish)
            refresh_layout.finishRefresh();
    }

    /**
     * An empty list hides its RecyclerView rather than leaving blank space.
     */
    private void initRecyclerView() {
        if (!firstList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setmDataList(firstList);
            adapter.notifyDataSetChanged();
        }else {
            recyclerView.setVisibility(View.GONE);
        }

        // Asks the shadow container to measure again after the first list's size or visibility
        // changes.
        shadow_layout1.requestLayout();

        if (!secondList.isEmpty()) {
            recyclerView2.setVisibility(View.VISIBLE);
            adapter2.setmDataList(secondList);
            adapter2.notifyDataSetChanged();
        } else {
            recyclerView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viper_user_id = view.findViewById(R.id.viper_user_id);
        viper_user_dhsr = view.findViewById(R.id.viper_user_dhsr);
        viper_user_tgsr = view.findViewById(R.id.viper_user_tgsr);
        viper_user_ye = view.findViewById(R.id.viper_user_ye);
        viper_user_img = view.findViewById(R.id.viper_user_img);
        ll_to_certification = view.findViewById(R.id.ll_to_certification);
        viper_un_read_msg = view.findViewById(R.id.viper_un_read_msg);
        viper_to_certification = view.findViewById(R.id.viper_to_certification);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler);
        shadow_layout1 = view.findViewById(R.id.shadow_layout1);
        recyclerView2 = view.findViewById(R.id.recycler2);
        tv_login = view.findViewById(R.id.tv_login);
        ll_userid = view.findViewById(R.id.ll_userid);

        // Only pull-to-refresh is used; load-more is off because the whole list comes in one
        // request.
        refresh_layout.setEnabled(true);
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (WorkManager.getInstance().isLogin()) {
                    getUserInfo();
                    initData();
                } else {
                    // No request is started when logged out, so the spinner is stopped here
                    // directly, since no callback would reach finishRefresh.
                    refresh_layout.finishRefresh();
                    startLogin();
                }
            }
        });

        // Each action that needs an account checks isLogin and otherwise goes through startLogin,
        // so a successful login reloads the screen through loginLauncher.
        DoubleClickHelper.click(ll_to_certification, v->{
            if (WorkManager.getInstance().isLogin()) {
                Intent intent = new Intent(getContext(), CertificationInfoActivityActivity.class);
                activityResultLauncher.launch(intent);
            } else {
                startLogin();
            }
        });

        DoubleClickHelper.click(view.findViewById(R.id.viper_to_tx), v->{
            if (WorkManager.getInstance().isLogin()) {
                // Launched through txLauncher so that an OK result refreshes the user values and
                // may show the dialog.
                txLauncher.launch(new Intent(mActivity, TxActivity.class));
            }else {
                startLogin();
            }
        });

        DoubleClickHelper.click(view.findViewById(R.id.viper_to_tx_jl), v->{
            if (WorkManager.getInstance().isLogin()) {
                startActivity(new Intent(mActivity, AccountFlowActivity.class));
            }else {
                startLogin();
            }
        });

        // These three rows have no fixed address: each key is sent to the server, and toUrl opens
        // whatever URL comes back.
        DoubleClickHelper.click(view.findViewById(R.id.viper_to_problems), v -> toUrl("mine_problem_often"));
        DoubleClickHelper.click(view.findViewById(R.id.viper_to_tg), v -> toUrl("promote_profit"));
        DoubleClickHelper.click(view.findViewById(R.id.viper_to_zz), v -> toUrl("help_cooperation"));
        // These header shortcuts build entries that go through the same jumpToClick routing as the
        // server list rows, so both paths share one set of login checks.
        DoubleClickHelper.click(view.findViewById(R.id.viper_to_kf), v -> jumpToClick(new UserCenterModel.ListBean("1", "3")));
        DoubleClickHelper.click(view.findViewById(R.id.viper_to_message), v -> jumpToClick(new UserCenterModel.ListBean("1", "1")));
        DoubleClickHelper.click(view.findViewById(R.id.viper_to_user_setting), v -> jumpToClick(new UserCenterModel.ListBean("1", "2")));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both adapters send taps to jumpToClick, so entries in either list are handled the same
        // way.
        adapter = new ViperCenterAdapter(firstList, new OnRccItemClickListener<UserCenterModel.ListBean>() {
            @Override
            public void itemClick(int position, UserCenterModel.ListBean data) {
                jumpToClick(data);
            }
        });
        adapter2 = new ViperCenterAdapter(secondList, new OnRccItemClickListener<UserCenterModel.ListBean>() {
            @Override
            public void itemClick(int position, UserCenterModel.ListBean data) {
                jumpToClick(data);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);
        tv_login.setOnClickListener(v -> {
            startLogin();
        });
        ll_userid.setVisibility(View.GONE);
        // User info is fetched only when a stored token exists, but the center list is always
        // loaded, so logged-out users still see the entries.
        if (!TextUtils.isEmpty(SpManager.getInstance().get("Apptoken"))) {
            getUserInfo();
        }
        //刷新数据
        initData();
    }

    private void jumpToClick(UserCenterModel.ListBean bean) {

        // Objects.equals keeps a null type from throwing, and such an entry does nothing; type "0"
        // opens type_val as a web URL with nav_name as its title extra.
        if (Objects.equals(bean.getType(), "0")) {
            Intent intent = new Intent(mActivity, UrlWebActivity.class);
            intent.putExtra("url", bean.getType_val());
            intent.putExtra("type_name", bean.getNav_name());
            startActivity(intent);
        } else if (Objects.equals(bean.getType(), "1")) {
            // For type "1", type_val selects a native action; values that have no case are
            // ignored.
            switch (bean.getType_val()) {
                case "44":
                    // The success toast is shown whatever the deletion outcome, because
                    // clearAppCache catches exceptions and ignores the result of deleteDir.
                    clearAppCache(getContext());
                    Toast.makeText(getContext(), "清除成功", Toast.LENGTH_SHORT).show();//清除缓存
                    break;
                case "1":
                    if (WorkManager.getInstance().isLogin()) {
                        Intent intent = new Intent(getContext(), MessageListActivity.class);
                        // Opened through activityResultLauncher, whose result is ignored; the
                        // badge count is updated when onResume fetches user info again.
                        activityResultLauncher.launch(intent);
                    } else {
                        startLogin();
                    }
                    break;
                case "2"://安全设置
                    if (WorkManager.getInstance().isLogin()) {
                        accLauncher.launch(new Intent(mActivity, AccountSettingsActivity.class));
                    } else {
                        startLogin();
                    }
                    break;
                case "3":
                    // This entry opens without a login check, unlike the other native actions.
                    startActivity(new Intent(getActivity(), AgentWebActivity.class));
                    break;
                case "5"://征信查询
                    if (WorkManager.getInstance().isLogin()) {
                        startActivity(new Intent(getContext(), CreditRecoveryActivity.class));
                    } else {
                        startLogin();
                    }
                    break;
                case "6"://尽职调查
                    if (WorkManager.getInstance().isLogin()) {
                        startActivity(new Intent(getContext(), DueDiligenceActivity.class));
                    } else {
                        startLogin();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /// 清除APP缓存
    public void clearAppCache(Context context) {
        try {
            // The app's cache directory itself is passed in, so the folder is deleted along with
            // its contents.
            File file = context.getCacheDir();
            deleteDir(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works depth-first: each child directory is emptied and removed before its parent. The first
     * child that fails to delete stops the walk and returns false, leaving the remaining entries
     * in place.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file skips the loop and is deleted directly; a directory is only removed once
        // all its children are gone.
        return dir.delete();
    }

    private void startLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Going through loginLauncher rather than startActivity is what makes an OK login reload
        // the user values and the list.
        loginLauncher.launch(intent);
    }

    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "getuser");
        // Reset before the request so that finishRefresh cannot stop the spinner on an earlier
        // request's flag.
        userInfoFinish = false;
        NetWorkManager.getRequest().getUserInfo(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<UserResponseModel>>() {
            @Override
            public void onResponse(Call<Response<UserResponseModel>> call, retrofit2.Response<Response<UserResponseModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    userInfoFinish = true;
                    // The stored user is what onResume, loadUserInfo and the unread count on the
                    // message entry in initData read later.
                    WorkManager.getInstance().setUserInfo(response.body().getData().getFind());
                    loadUserInfo();
                } else {
                    userInfoFinish = true;
                }
                finishRefresh();
            }

            @Override
            public void onFailure(Call<Response<UserResponseModel>> call, Throwable t) {
                userInfoFinish = true;
                finishRefresh();
            }
        });
    }

    private void toUrl(String urlType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", urlType);
        // Only the common problems page sends the extra APP parameter.
        if ("mine_problem_often".equals(urlType)) {
            map.put("APP", "0");
        }
        NetWorkManager.getRequest().getUrl(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<UrlResModel>>() {
            @Override
            public void onResponse(Call<Response<UrlResModel>> call, retrofit2.Response<Response<UrlResModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    String url = response.body().getData().getUrl();
                    // The URL is read from data first and, when that is empty, from data's find
                    // object.
                    if (TextUtils.isEmpty(url)) {
                        url = response.body().getData().getFind().getUrl();
                    }
                    Intent intent = new Intent(mActivity, UrlWebActivity.class);
                    intent.putExtra("url", url);
                    // The key itself is passed as the type extra, while list rows in jumpToClick
                    // pass type_name.
                    intent.putExtra("type", urlType);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<Response<UrlResModel>> call, Throwable t) {
            }
        });
    }
}
