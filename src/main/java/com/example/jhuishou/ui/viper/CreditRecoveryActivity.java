/*
 * Shows a server-provided title and HTML description with buttons that open a wallet account or
 * switch it on and off. Each time the screen resumes, initData fetches the details, keeps
 * studentid and sets which buttons are visible. The open button reads studentid when tapped: if it
 * is empty, openWallet requests a bind URL and loads it into the embedded WebView. Otherwise the
 * button switches the account back on through changeWalletState. changeWalletState posts "1" or
 * "0" and flips the buttons on success without refetching.
 */
package com.example.jhuishou.ui.viper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.model.json.CreditRecoveryBean;
import com.example.jhuishou.model.json.WalletBean;
import com.example.jhuishou.model.json.WalletStateBean;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class CreditRecoveryActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvOpen;
    private TextView tvOpenAlready;
    private TextView tvClose;
    private WebView webView;
    /**
     * Empty or null means no account has been opened, so the open button calls openWallet instead
     * of switching. It starts as "", so a tap before the first reply also calls openWallet.
     */
    private String studentid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_recovery);
        findViewById(R.id.card_back).setOnClickListener(v -> finish());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, not in onCreate, refreshes studentid and the buttons whenever the user
        // comes back, for example from the certification screen that openWallet can open.
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "open_ali_tit");
        map.put("uid", WorkManager.getInstance().getUserInfo().getUid());
        NetWorkManager.getRequest().getCreditRecoveryDetail(NetWorkManager.getInstance().getRequestBody(map))
                .enqueue(new Callback<Response<CreditRecoveryBean>>() {
                    @Override
                    public void onResponse(Call<Response<CreditRecoveryBean>> call, retrofit2.Response<Response<CreditRecoveryBean>> response) {
                        // Only code "200" changes the screen; other codes leave the title,
                        // content, studentid and buttons as they were.
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            CreditRecoveryBean detail = response.body().getData();
                            tvTitle.setText(detail.getSetname());
                            // setname_val is rendered as HTML markup rather than plain text.
                            tvContent.setText(Html.fromHtml(detail.getSetname_val()));
                            // May be null; the click handler and the checks below treat null the
                            // same as empty.
                            studentid = detail.getStudentid();
                            // There are three cases. An empty id shows only the open button. A
                            // non-empty id with bloodtype "1" also shows only the open button, and
                            // a tap then sends "1". Any other bloodtype, including null, shows the
                            // opened label and the close button.
                            if (detail.getStudentid() == null || detail.getStudentid().isEmpty()) {
                                tvOpen.setVisibility(View.VISIBLE);
                                tvOpenAlready.setVisibility(View.GONE);
                                tvClose.setVisibility(View.GONE);
                            } else if (detail.getStudentid() != null && !detail.getStudentid().isEmpty() && "1".equals(detail.getBloodtype())) {
                                //已开通 且已关闭
                                tvOpen.setVisibility(View.VISIBLE);
                                tvOpenAlready.setVisibility(View.GONE);
                                tvClose.setVisibility(View.GONE);
                            } else {
                                //已开通 且正常使用
                                tvOpen.setVisibility(View.GONE);
                                tvOpenAlready.setVisibility(View.VISIBLE);
                                tvClose.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // On a network failure or an HTTP error the buttons keep whatever visibility they
                    // last had.
                    @Override
                    public void onFailure(Call<Response<CreditRecoveryBean>> call, Throwable t) {

                    }
                });
    }

    /**
     * The click handlers read studentid when tapped, so their action follows the most recent
     * initData reply.
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvOpen = findViewById(R.id.tv_open);
        tvOpenAlready = findViewById(R.id.tv_open_already);
        tvClose = findViewById(R.id.tv_close);
        webView = findViewById(R.id.web_view);
        DoubleClickHelper.click(tvOpen, () -> {
            if (studentid == null || studentid.isEmpty()) {
                openWallet();
            } else {
                changeWalletState("1");
            }
        });
        DoubleClickHelper.click(tvClose, () -> {
            changeWalletState("0");
        });
    }

    /**
     * Posts open_wallet_user for the current uid. The outer code is a string and the inner bean
     * code an int. Outer "200" with inner 200 loads the bind URL; any other inner code shows
     * sub_msg. Outer "412" opens CertificationInfoActivityActivity, and returning from it triggers
     * initData again. studentid is not changed here; only the next initData updates it.
     */
    private void openWallet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "open_wallet_user");
        map.put("uid", WorkManager.getInstance().getUserInfo().getUid());
        NetWorkManager.getRequest().openWalletUser(NetWorkManager.getInstance()
                .getRequestBody(map))
                .enqueue(new Callback<Response<WalletBean>>() {
                    @Override
                    public void onResponse(Call<Response<WalletBean>> call, retrofit2.Response<Response<WalletBean>> response) {
                        // An HTTP error has no body and, like a network failure, changes nothing.
                        if (response.body() == null) {
                            return;
                        }
                        if ("200".equals(response.body().getCode())) {
                            WalletBean bean = response.body().getData();
                            if (bean.getCode() == 200) {
                                String url = bean.getBind_url();
                                // JavaScript, no caching and zoom are set on each successful
                                // reply, before the URL is loaded.
                                WebSettings webSettings = webView.getSettings();
                                webSettings.setJavaScriptEnabled(true);
                                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview使用缓存的功能
                                webSettings.setSupportZoom(true);
                                webSettings.setBuiltInZoomControls(true);
                                HashMap<String, String> header = new HashMap<>();
                                // The Apptoken kept in SpManager is added as a header to this load
                                // request.
                                header.put("Apptoken", SpManager.getInstance().get("Apptoken"));
                                webView.loadUrl(url, header);
                            } else {
                                Toast.makeText(mContext, bean.getSub_msg(), Toast.LENGTH_SHORT).show();
                            }
                        } else if ("412".equals(response.body().getCode())) {
                            Intent mIntent = new Intent(mContext, CertificationInfoActivityActivity.class);
                            startActivity(mIntent);
                        } else {
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<WalletBean>> call, Throwable t) {

                    }
                });
    }

    /**
     * type "1" switches the account on and "0" off. Code "200" sets the buttons to match without
     * refetching, "400" shows the server message, and other codes and failures are silent.
     * studentid stays non-empty, so after a close the open button keeps sending "1".
     */
    private void changeWalletState(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "open_wallet_user_switch");
        map.put("uid", WorkManager.getInstance().getUserInfo().getUid());
        map.put("type", type);
        NetWorkManager.getRequest().changeWalletState(NetWorkManager.getInstance()
                .getRequestBody(map))
                .enqueue(new Callback<Response<WalletStateBean>>() {
                    @Override
                    public void onResponse(Call<Response<WalletStateBean>> call, retrofit2.Response<Response<WalletStateBean>> response) {
                        // An HTTP error has no body and, like a network failure, changes nothing.
                        if (response.body() == null) {
                            return;
                        }
                        if ("200".equals(response.body().getCode())) {
                            if (type.equals("0")) {
                                tvOpen.setVisibility(View.VISIBLE);
                                tvClose.setVisibility(View.GONE);
                                tvOpenAlready.setVisibility(View.GONE);
                            } else {
                                tvOpen.setVisibility(View.GONE);
                                tvClose.setVisibility(View.VISIBLE);
                                tvOpenAlready.setVisibility(View.VISIBLE);
                            }
                        } else if ("400".equals(response.body().getCode())) {
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<WalletStateBean>> call, Throwable t) {

                    }
                });
    }
}
