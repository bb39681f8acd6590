/*
 * Runs a withdrawal screen. On resume it asks the server for the balance and the payout methods,
 * and builds one tappable row for each open method. Tapping a row either marks it as the chosen
 * method, sends the user to account settings, or opens a WeChat binding dialog whose image can be
 * saved to the DCIM folder. startTx sends the typed amount and the chosen method. The callbacks
 * and the click handlers share the chooseType and wait_WX fields, along with the balance and list
 * views.
 */
package com.example.jhuishou.ui.viper;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.model.json.BindHelpModel;
import com.example.jhuishou.model.json.TxTypeModel;
import com.example.jhuishou.model.json.WxUserInfo;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class TxActivity extends BaseActivity {
    /**
     * Holds the balance text exactly as the server sent it in credit2; txAll copies this text into
     * the amount field without parsing it.
     */
    private TextView tx_ye;
    private EditText tx_je;
    private LinearLayout tx_type_ll;
    /**
     * The pay_type of the selected row, or empty when nothing is selected. Only chooseType() sets
     * it, each successful reload clears it, and startTx refuses to submit while it is empty.
     */
    private String chooseType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx);
        findViewById(R.id.card_back).setOnClickListener(v -> finish());
        DoubleClickHelper.click(findViewById(R.id.start_tx), v -> startTx());
        DoubleClickHelper.click(findViewById(R.id.tx_all), v -> txAll());
        // The network callbacks write into these views, so initView must run here, before onResume
        // triggers loadData.
        initView();
    }

    private void initView() {
        tx_ye = findViewById(R.id.tx_ye);
        tx_je = findViewById(R.id.tx_je);
        tx_type_ll = findViewById(R.id.tx_type_ll);
    }

    private void txAll() {
        // Copies the displayed text as it is, so a balance shown as "12.50" becomes the amount
        // "12.50". It does no formatting and no check.
        tx_je.setText(tx_ye.getText());
    }

    /**
     * Posts jhs=withdrawal_page. It runs from onResume when wait_WX is false, and again after a
     * successful WeChat bind, so each return to this screen shows fresh accounts.
     */
    private void loadData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("jhs", "withdrawal_page");
        NetWorkManager.getRequest().withDrawalPage(NetWorkManager.getInstance().getRequestBody(paramsMap)).enqueue(new Callback<Response<TxTypeModel>>() {
            @Override
            public void onResponse(Call<Response<TxTypeModel>> call, retrofit2.Response<Response<TxTypeModel>> response) {
                // An HTTP error has no body and, like a network failure, changes nothing.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    TxTypeModel txTypeModel = response.body().getData();
                    tx_ye.setText(txTypeModel.getFind().getCredit2());
                    //界面刷新
                    tx_type_ll.removeAllViews();
                    // The rebuilt rows show no method checked, so the choice is dropped with them.
                    chooseType = "";
                    for (int i = 0; i < txTypeModel.getList().size(); i++) {
                        TxTypeModel.ListBean listBean = txTypeModel.getList().get(i);
                        // Methods whose is_open is anything other than "1" get no row, so the user
                        // can never pick them.
                        if (listBean.getIs_open().equals("1")) {
                            View typeView = LayoutInflater.from(mContext).inflate(R.layout.item_tx_type, null);
                            ImageView item_tx_type_img = typeView.findViewById(R.id.item_tx_type_img);
                            TextView item_tx_type_name = typeView.findViewById(R.id.item_tx_type_name);
                            TextView tx_type_desc = typeView.findViewById(R.id.tx_type_desc);
                            TextView item_tx_type_tip = typeView.findViewById(R.id.item_tx_type_tip);
                            // The pay_type picks the icon, the name and the tip. A wechat row with
                            // an empty account shows a tip asking the user to set up WeChat; a
                            // non-empty account is shown in place of the tip. A pay_type outside
                            // these three keeps the layout's default icon and text but still gets
                            // its description and a click handler.
                            if ("wechat".equals(listBean.getPay_type())) {
                                item_tx_type_img.setImageResource(R.mipmap.icon_tx_wx);
                                item_tx_type_name.setText("微信零钱");
                                item_tx_type_tip.setText(TextUtils.isEmpty(listBean.getAccount()) ? "请先设置提款微信" : listBean.getAccount());
                            }
                            if ("alipay".equals(listBean.getPay_type())) {
                                item_tx_type_img.setImageResource(R.mipmap.icon_tx_zfb);
                                item_tx_type_name.setText("支付宝");
                                item_tx_type_tip.setText(TextUtils.isEmpty(listBean.getAccount()) ? "请先设置提款支付宝" : listBean.getAccount());
                            }
                            if ("bank".equals(listBean.getPay_type())) {
                                item_tx_type_img.setImageResource(R.mipmap.icon_tx_yl);
                                item_tx_type_name.setText("银行卡");
                                item_tx_type_tip.setText(TextUtils.isEmpty(listBean.getAccount()) ? "请先设置提款银行卡" : listBean.getAccount());
                            }
                            tx_type_desc.setText(listBean.getShow_desc());
                            // The row's tag carries its bean, so the click handler and
                            // chooseType() can read pay_type back from the view without a separate
                            // list.
                            typeView.setTag(listBean);
                            DoubleClickHelper.click(typeView, v -> {
                                TxTypeModel.ListBean tag = (TxTypeModel.ListBean) v.getTag();
                                // WeChat without an account starts the binding flow. Any other
                                // type without an account opens account settings, and the reload
                                // in onResume then shows the new account. Only a row that has an
                                // account can be selected.
                                if ("wechat".equals(tag.getPay_type()) && TextUtils.isEmpty(tag.getAccount())) {
                                    //需要授权操作
                                    showBindWx();
                                } else if (!"wechat".equals(tag.getPay_type()) && TextUtils.isEmpty(tag.getAccount())) {
                                    startActivity(new Intent(mContext, AccountSettingsActivity.class));
                                } else {
                                    chooseType(tag.getPay_type());
                                }
                            });
                            tx_type_ll.addView(typeView);
                        }
                    }
                } else if (response.body() != null) {
                    // A non-200 body shows the server's message. A null body or a network failure
                    // leaves the screen as it was.
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<TxTypeModel>> call, Throwable t) {
            }
        });
    }

    /**
     * Walks every current row and compares the row tag's pay_type with the argument, so each
     * matching row gets the checked icon and all others get the unchecked one. Two rows with the
     * same pay_type would both show as checked.
     */
    private void chooseType(String pay_type) {
        for (int i = 0; i < tx_type_ll.getChildCount(); i++) {
            View v = tx_type_ll.getChildAt(i);
            TxTypeModel.ListBean tag = (TxTypeModel.ListBean) v.getTag();
            ImageView item_tx_check_img = v.findViewById(R.id.item_tx_check_img);
            if (pay_type.equals(tag.getPay_type())) {
                item_tx_check_img.setImageResource(R.mipmap.icon_tx_check);
            } else {
                item_tx_check_img.setImageResource(R.mipmap.icon_tx_un_check);
            }
        }
        chooseType = pay_type;
    }

    private void startTx() {
        // Only emptiness is checked here. Any other text, such as "0" or "5.5", is sent to the
        // server as get_money unchanged.
        if (TextUtils.isEmpty(tx_je.getText().toString())) {
            toast("请输入提现金额");
            return;
        }
        if (TextUtils.isEmpty(chooseType)) {
            toast("请选择提现方式");
            return;
        }
        // Both callbacks dismiss this loading dialog, so it never stays up after the request ends.
        DialogManager.getInstance().showLoading();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("jhs", "withdrawal");
        paramsMap.put("withdrawal_type", chooseType);
        paramsMap.put("get_money", tx_je.getText().toString());
        NetWorkManager.getRequest().withDrawal(NetWorkManager.getInstance().getRequestBody(paramsMap)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                DialogManager.getInstance().dismissLoading(TxActivity.this);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // On success the screen hands the caller RESULT_OK with needPf=YES and closes.
                    // A failed body keeps the screen open and shows the server message.
                    Intent intent = new Intent();
                    intent.putExtra("needPf", "YES");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (response.body() != null) {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                DialogManager.getInstance().dismissLoading(TxActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When wait_WX is set, the flag is cleared first so a later resume reloads normally. The
        // stored "wx_user_info" JSON is parsed into a WxUserInfo and bound. This branch skips
        // loadData; bindWx reloads only after a successful bind.
        if (wait_WX) {
            wait_WX = false;
            String wx_user_info = SpManager.getInstance().get("wx_user_info");
            if (TextUtils.isEmpty(wx_user_info)) {
                toast("微信登录失败,请重试");
            } else {
                bindWx(new Gson().fromJson(wx_user_info, new TypeToken<WxUserInfo>() {
                }.getType()));
            }
        } else {
            loadData();
        }
    }

    /**
     * Posts jhs=set_openid with the openid, and the unionid under the key "uniconid". On code
     * "200" it reloads, so the wechat row then shows its account and becomes selectable.
     */
    private void bindWx(WxUserInfo userInfo) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("jhs", "set_openid");
        paramsMap.put("openid", userInfo.getOpenid());
        paramsMap.put("uniconid", userInfo.getUnionid());
        NetWorkManager.getRequest().bindWx(NetWorkManager.getInstance().getRequestBody(paramsMap)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                DialogManager.getInstance().dismissLoading(TxActivity.this);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    toast("绑定成功");
                    loadData();
                } else {
                    toast(response.body() == null ? "绑定失败" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                toast("绑定失败");
            }
        });
    }

    /**
     * When true, the next onResume binds the WeChat user info saved in SpManager instead of
     * reloading the page data.
     */
    private boolean wait_WX = false;

    /**
     * Requests jhs=get_openid. On code "200" it fills a dialog with the help text, a URL and an
     * image from the returned model. Copy puts the URL on the clipboard, save writes the image
     * into the DCIM folder, and cancel closes the dialog.
     */
    private void showBindWx() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("jhs", "get_openid");
        NetWorkManager.getRequest().getOpenid(NetWorkManager.getInstance().getRequestBody(paramsMap)).enqueue(new Callback<Response<BindHelpModel>>() {
            @Override
            public void onResponse(Call<Response<BindHelpModel>> call, retrofit2.Response<Response<BindHelpModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    BindHelpModel listBean = response.body().getData();
                    View inflate = View.inflate(mContext, R.layout.tx_custom_bind, null);
                    Dialog dialog = DialogManager.getInstance().getCardCustomInputDialog(inflate);
                    TextView item_bind_tip = inflate.findViewById(R.id.item_bind_tip);
                    ImageView item_bind_img_tip = inflate.findViewById(R.id.item_bind_img_tip);
                    TextView item_bind_url_tip = inflate.findViewById(R.id.item_bind_url_tip);
                    TextView dialog_save = inflate.findViewById(R.id.dialog_save);
                    item_bind_tip.setText(listBean.getText());
                    item_bind_url_tip.setText(listBean.getUrl());
                    // The image arrives asynchronously. The save button reads whatever drawable
                    // the ImageView holds at the moment it is clicked, and saves nothing while
                    // it holds none of a size (not loaded yet, or the load failed).
                    Glide.with(mContext).load(listBean.getPath()).apply(WorkManager.getInstance().getGlideOpt()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            item_bind_img_tip.setImageDrawable(resource);
                        }
                    });
                    DoubleClickHelper.click(inflate.findViewById(R.id.copy_btn), v -> {
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip gets a null label; only the URL text matters to whatever pastes
                        // it.
                        ClipData clip = ClipData.newPlainText(null, listBean.getUrl());
                        cmb.setPrimaryClip(clip);
                        toast("复制成功");
                    });
                    // The size check comes before drawableToBitmap because Bitmap.createBitmap
                    // throws on a width or height of zero or less. A click before the image loads
                    // does nothing and shows no message.
                    DoubleClickHelper.click(inflate.findViewById(R.id.dialog_save), v -> {
                        Drawable drawable = item_bind_img_tip.getDrawable();
                        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                            return;
                        }
                        // The success toast appears only when the JPEG compression reports
                        // success; failures are silent to the user.
                        if (saveBitmapToGallery(mContext, drawableToBitmap(drawable))) {
                            toast("保存成功");
                        }
                    });
                    DoubleClickHelper.click(inflate.findViewById(R.id.dialog_cancel), v -> {
                        dialog.dismiss();
                    });
                } else {
                    toast(response.body() == null ? "网络请求错误" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<BindHelpModel>> call, Throwable t) {
                toast("网络请求错误");
            }
        });
    }

    /**
     * Builds an ARGB_8888 bitmap at the drawable's intrinsic size and sets the bounds to the full
     * canvas, so a 300×300 drawable fills a 300×300 bitmap. The caller must ensure both sizes are
     * positive.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // getDCIM returns an empty string when storage is not mounted or the folder cannot be
        // made, and the File is then built from that string.
        File appDir = new File(getDCIM());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current epoch milliseconds plus ".jpg", so saves made in different
        // milliseconds never collide.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the top JPEG setting. The return value is the result of compress, not
            // of the file write, which the catch blocks handle.
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The scan request is sent only after the stream is closed, so the gallery indexes a
            // complete file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return isSuccess;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any IOException while writing, including a failed open, prints its trace and ends here
        // with false.
        return false;
    }

    /**
     * Returns an empty string when external storage is not mounted. Otherwise it prefers an
     * existing lowercase "dcim" folder, then "DCIM", and creates "DCIM" if neither exists,
     * returning an empty string when that mkdir fails.
     */
    public String getDCIM() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/dcim";
        if (new File(sdcardPath).exists()) {
            return sdcardPath;
        }
        sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM";
        File file = new File(sdcardPath);
        if (file.exists()) {
            return sdcardPath;
        }
        if (!file.mkdir()) {
            return "";
        }
        return sdcardPath;
    }
}
