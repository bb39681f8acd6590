/*
 * Launch screen that records login state, then either opens MainActivity or first asks for
 * consent. onCreate sets a white status bar and calls initBase, which marks WorkManager logged in
 * when the stored "Apptoken" is non-empty. It then calls checkYszc. When the stored "agree_ys"
 * value is "YES", MainActivity opens after one second. Otherwise a dialog shows html_txt, and its
 * links are rewired through CustomURLSpan to toUrlWebAc; agreeing calls WorkManager.agreeYs and
 * opens MainActivity, while cancelling only finishes this activity.
 */
package com.example.jhuishou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.example.jhuishou.interfaces.urlHrefClickListener;
import com.example.jhuishou.tools.CustomURLSpan;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;
import com.jaeger.library.StatusBarUtil;

public class WelComeActivity extends BaseActivity {

    /**
     * Rendered with Html.fromHtml. Each <a> href is a bare code ("1", "2" or "4"), and
     * handleHtmlClickAndStyle hands it unchanged to toUrlWebAc, so repeated links share a code.
     */
    private String html_txt = "请您务必审慎阅读、充分理解<a href=\"1\">《用户协议》</a>和<a href=\"2\">《隐私政策》</a>各条款，" +
            "包括但不限于：为了向您提供网上卡券回收等服务并保障账号的安全，我们需要收集您的设备信息、操作日志等个人信息。" +
            "您可以在“账户设置”中查看、变更、删除个人信息并管理你的授权。<br><br>未经您的授权同意，我们不会主动向任何第三方共享您的个人信息。" +
            "您可以通过<a href=\"4\">《个人信息共享清单》</a>了解本软件接入的第三方 SDK 服务商的具体信息以及其他我们与第三方共享信息的情况。<br><br>" +
            "您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。<br><br>" +
            "如您拒绝本<a href=\"2\">《隐私政策》</a>，您仍能够在无注册／登录状态下使用浏览模式的基本功能。您也可以在后续使用服务过程中单独进行授权。<br><br>" +
            "您可阅读<a href=\"1\">《用户协议》</a>、<a href=\"2\">《隐私政策》</a>和<a href=\"4\">《个人信息共享清单》</a>了解详细信息。如您同意，请点击“同意”开始接受我们的服务";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        initStatusBar();
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"),0);

        // Login state is set before the consent check, so it is already in place on both paths
        // that reach MainActivity.
        initBase();
        //用户协议弹窗
        checkYszc();
    }





    //判断 用户协议是否已经同意
    private void checkYszc(){
        // Calling equals on the literal sends a missing (null) stored value down the dialog path
        // instead of throwing.
        if("YES".equals(SpManager.getInstance().get("agree_ys"))){
            //去主页面
            new Handler().postDelayed(()->{
                //去主页
                runOnUiThread(()->{
                    toMain();
                });
            },1000);
        }else{
            //弹窗 同意协议弹窗
            //逻辑 悬浮弹窗 同意
            View view = View.inflate(this, R.layout.dialog_yszc,null);
            TextView html_text = view.findViewById(R.id.html_text);
            // A fully transparent highlight, so tapping a link leaves no coloured background
            // behind it.
            html_text.setHighlightColor(Color.parseColor("#00000000"));
            html_text.setText(Html.fromHtml(html_txt));
            handleHtmlClickAndStyle(mContext,html_text);

            Dialog dialog = DialogManager.getInstance().getCardCustomInputDialog(view);

            view.findViewById(R.id.dialog_submit_btn).setOnClickListener(v->{
                WorkManager.getInstance().agreeYs(getApplicationContext());
                dialog.dismiss();
                toMain();
            });

            view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(v->{
                dialog.dismiss();
                // Declining closes the welcome screen without opening MainActivity and without
                // calling agreeYs.
                finish();
            });

            dialog.show();
        }
    }

    private void initBase(){
        //判断是否登录
        if(!TextUtils.isEmpty(SpManager.getInstance().get("Apptoken"))){
            WorkManager.getInstance().setLogin(true);
        }else{
            WorkManager.getInstance().setLogin(false);
        }
    }


    //去主页
    private void toMain(){
        startActivity(new Intent(mContext,MainActivity.class));
        // Finishing removes the welcome screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }


    /**
     * 解决富文本点击无效，并且设置网址样式
     * @param context
     * @param textView
     */
    private void handleHtmlClickAndStyle(Context context, TextView textView ){
        // This is set before the text is read. With a movement method installed, TextView holds
        // its text as Spannable, which the instanceof check below needs, and the links respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable){
            int end = text.length();

            Spannable sp = (Spannable)text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // Edits go on a copy with the same characters, so the start and end offsets read from
            // sp are valid in style.
            SpannableStringBuilder style = new SpannableStringBuilder(text);


            for(URLSpan urlSpan:urlSpans){
                // The copy carries the same span objects, so each URLSpan can be removed from it
                // and replaced over the same range by a CustomURLSpan with the same href.
                style.removeSpan(urlSpan);
                style.setSpan(new CustomURLSpan(context,urlSpan.getURL(), new urlHrefClickListener() {
                    @Override
                    public void hrefClick(String url) {
                        //业务逻辑处理 点击事件
                        toUrlWebAc(url);
                    }
                }), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            //初始化 网址类型
            textView.setText(style);

        }

    }



}
