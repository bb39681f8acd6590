/*
 * Shows the page named by the "url" extra in a WebView under a title bar. The title comes from the
 * "type" extra through a fixed key-to-title table, with "custom" further keyed by "customId";
 * failing that it comes from "type_name", and with neither the bar is hidden. The page is
 * requested with an "Apptoken" header read from SpManager unless "need_app_token" is false. The
 * back key steps back through the WebView's history before it leaves the activity.
 */
package com.example.jhuishou.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.tools.SpManager;

import java.util.HashMap;

public class UrlWebActivity extends BaseActivity {

    WebView web_view;
    String type;
    String type_name;
    boolean needAppToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_web);
        findViewById(R.id.card_back).setOnClickListener(v->finish());

        type = getIntent().getStringExtra("type");
        type_name = getIntent().getStringExtra("type_name");
        // A caller that omits this extra gets the default of true, so the token header is sent.
        needAppToken = getIntent().getBooleanExtra("need_app_token", true);

        TextView title = findViewById(R.id.title_tv);
        // When type is set, type_name is ignored; an unknown type or an unlisted customId keeps
        // whatever title text the layout already has.
        if(type == null){
            if(type_name != null){
                title.setText(type_name);
            }else{
                findViewById(R.id.rl_title).setVisibility(View.GONE);
            }
        }else{
            switch (type){
                case "mine_problem_often":
                    title.setText("常见问题");
                    break;
                case "promote_profit":
                    title.setText("推广赚钱");
                    break;
                case "trade_step":
                    title.setText("回收流程");
                    break;
                case "authentication_protocol":
                    title.setText("用户协议");
                    break;
                case "transfer_course":
                    title.setText("转让教程");
                    break;
                case "help_cooperation":
                    title.setText("企业资质");
                    break;
                case "custom":
                    // Any customId not listed below, including "7" or null, falls through without
                    // setting a title.
                    String customId = getIntent().getStringExtra("customId");
                    if("1".equals(customId)){
                        title.setText("用户协议");
                    }else if("2".equals(customId)){
                        title.setText("隐私政策");
                    }else if("3".equals(customId)){
                        title.setText("隐私政策简要版");
                    }else if("4".equals(customId)){
                        title.setText("个人信息共享清单");
                    }else if("5".equals(customId)){
                        title.setText("京回收权限列表");
                    }else if("6".equals(customId)){
                        title.setText("个人信息收集清单");
                    }else if("8".equals(customId)){
                        title.setText("账户注销须知");
                    }
                    break;
                default:
                    break;
            }
        }

        web_view = findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, every opening of the page fetches it from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    //不缓存
        webSettings.setSupportZoom(true);       //支持缩放，默认为true。是下面那个的前提
        webSettings.setBuiltInZoomControls(true);

        String url = getIntent().getStringExtra("url");
        // The header map stays empty when no token is needed, so loadUrl adds no extra headers.
        HashMap<String, String> map = new HashMap<>();
        if(needAppToken)
            map.put("Apptoken", SpManager.getInstance().get("Apptoken"));
        web_view.loadUrl(url, map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is consumed only while the WebView has history; otherwise super handles it and the
        // activity closes as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()){
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
