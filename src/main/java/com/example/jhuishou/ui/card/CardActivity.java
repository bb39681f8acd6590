/*
 * Runs card recycling as a chain of calls: loadHome saves the card groups, then either loads the
 * class's card types or loads the passed card straight away. Choosing a type calls loadProduct,
 * which resets the face value, input and cards and redraws the value chips. The user then picks a
 * value, types cards into a dialog that CardFormatTools splits into a list, may ask what a value
 * pays, and submits; every action refuses to run until product, then faceValue, then cards are
 * set.
 */
package com.example.jhuishou.ui.card;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.databinding.ActivityCardBinding;
import com.example.jhuishou.kf.AgentWebActivity;
import com.example.jhuishou.model.json.CardClassModel;
import com.example.jhuishou.model.json.CardGroupModel;
import com.example.jhuishou.model.json.CardProductResponse;
import com.example.jhuishou.model.json.CardResponse;
import com.example.jhuishou.model.json.CardValueCheckResponse;
import com.example.jhuishou.model.json.OrderInfoModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.CardFormatTools;
import com.example.jhuishou.tools.DimensionConvert;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.NormalTextWatcher;
import com.example.jhuishou.tools.SingleTextWatcher;
import com.example.jhuishou.tools.WorkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Card recycling: opened for a card class ("class_id") or for one card ("from_type" "3" and
 * "card_code").
 */
public class CardActivity extends BaseActivity {
    private ActivityCardBinding binding;
    /**
     * From the intent, and null when opened for one card without it; loadProduct then takes it
     * from the product.
     */
    private String classId;
    /**
     * Null until a card_product reply arrives; the input dialog, value check and submit all stop
     * here while it is null, and the type grid colours the entry whose card_code matches it.
     */
    private CardProductResponse product;
    /**
     * One of the product's values, chosen by tapping a chip; loadProduct clears it.
     */
    private String faceValue;
    /**
     * The dialog's raw text, kept so reopening the dialog shows what was typed.
     */
    private String inputText = "";
    /**
     * Parsed card strings sent on submit; replaced by a new list rather than cleared, hence not
     * final.
     */
    private ArrayList<String> cards = new ArrayList<>();
    /**
     * Backs TypeAdapter; replaced in place by loadClass.
     */
    private final List<CardClassModel.ListBean> types = new ArrayList<>();
    private TypeAdapter typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar();
        classId = getIntent().getStringExtra("class_id");
        binding.cardBack.setOnClickListener(v -> finish());
        // These go through DoubleClickHelper, so a second tap within 500 ms, such as a double
        // submit, is dropped.
        DoubleClickHelper.click(binding.toHslc, v -> toUrl("trade_step"));
        DoubleClickHelper.click(binding.toZrjc, v -> toUrl("transfer_course"));
        DoubleClickHelper.click(binding.openKf, v -> startActivity(new Intent(mContext, AgentWebActivity.class)));
        DoubleClickHelper.click(binding.customCardLl, v -> showInputDialog());
        DoubleClickHelper.click(binding.cardValueCheckLl, v -> checkValue());
        DoubleClickHelper.click(binding.submitCard, v -> submit());
        // Card types sit in a three-column grid.
        binding.cardTypeList.setLayoutManager(new GridLayoutManager(mContext, 3));
        typeAdapter = new TypeAdapter();
        binding.cardTypeList.setAdapter(typeAdapter);
        // Everything else waits on this reply, which starts the chain.
        loadHome();
    }

    private void loadHome() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "card_home");
        NetWorkManager.getRequest().getCardHome(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<CardResponse>>() {
            @Override
            public void onResponse(Call<Response<CardResponse>> call, retrofit2.Response<Response<CardResponse>> response) {
                if ("200".equals(response.body().getCode())) {
                    binding.cardNoticeTv.setText(response.body().getData().getNotice());
                    // Stored before either branch, because loadClass looks up the class name in
                    // this list.
                    WorkManager.getInstance().setCardGroupModelList(response.body().getData().getList());
                    // For one card, the product loads first; loadClass then runs only if class_id
                    // was not passed in the intent.
                    if ("3".equals(getIntent().getStringExtra("from_type"))) {
                        loadProduct(getIntent().getStringExtra("card_code"));
                    } else {
                        loadClass();
                    }
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<CardResponse>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void loadClass() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "card_class");
        map.put("class_id", classId);
        NetWorkManager.getRequest().getCardClass(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<CardClassModel>>() {
            @Override
            public void onResponse(Call<Response<CardClassModel>> call, retrofit2.Response<Response<CardClassModel>> response) {
                if ("200".equals(response.body().getCode())) {
                    // The whole list is replaced, then the grid is told to redraw.
                    types.clear();
                    types.addAll(response.body().getData().getList());
                    typeAdapter.notifyDataSetChanged();
                    // The heading takes the name of a group whose id equals classId; with no match
                    // it keeps its current text.
                    for (CardGroupModel group : WorkManager.getInstance().getCardGroupModelList()) {
                        if (group.getId().equals(classId)) {
                            binding.cardTypeTv.setText(group.getName());
                        }
                    }
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<CardClassModel>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void loadProduct(String cardCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "card_product");
        map.put("card_code", cardCode);
        NetWorkManager.getRequest().getCardProduct(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<CardProductResponse>>() {
            @Override
            public void onResponse(Call<Response<CardProductResponse>> call, retrofit2.Response<Response<CardProductResponse>> response) {
                if ("200".equals(response.body().getCode())) {
                    // Replaces any earlier product, so the next grid redraw colours the new
                    // choice.
                    product = response.body().getData();
                    // Another card type has its own face values and input format.
                    faceValue = null;
                    inputText = "";
                    // A fresh empty list, so submit refuses until the dialog is confirmed again
                    // for this type.
                    cards = new ArrayList<>();
                    showProduct();
                    // Here classId was unknown; adopting the product's class and loading its types
                    // fills the grid, and later type taps skip this step since classId is now set.
                    if (classId == null) {
                        classId = product.getClass_id();
                        loadClass();
                    }
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<CardProductResponse>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void showProduct() {
        // Redraws the grid so the newly chosen type is coloured and the old one is not.
        typeAdapter.notifyDataSetChanged();
        binding.recyclingPriceTv.setText(product.getRecycle_price());
        binding.speedDescTv.setText(product.getSpeed_desc());
        binding.termTv.setText(product.getTerm());
        // The label goes back to its default text, since a shown result belonged to the earlier
        // product or value.
        binding.cardValueTv.setText(R.string.card_value_check);
        // Old chips go before new ones are added, so chips never pile up across types.
        binding.cardValueClassLl.removeAllViews();
        int padding = DimensionConvert.dip2px(mContext, 8);
        // One chip per value, with the raw value as tag for chooseValue: values "50" and "100"
        // give chips "50元" and "100元" tagged "50" and "100".
        for (String value : product.getValues()) {
            TextView valueView = new TextView(mContext);
            valueView.setText(value + "元");
            valueView.setTag(value);
            valueView.setPadding(padding, padding, padding, padding);
            valueView.setTextColor(ContextCompat.getColor(mContext, R.color.card_class_un_check));
            DoubleClickHelper.click(valueView, v -> chooseValue(value));
            binding.cardValueClassLl.addView(valueView);
        }
    }

    private void chooseValue(String value) {
        // Only the chosen value is stored; the shown check result is left as it was.
        faceValue = value;
        // Every chip is recoloured by comparing its tag, so choosing "100" colours that chip and
        // resets "50"; the cast expects only chips added by showProduct.
        for (int i = 0; i < binding.cardValueClassLl.getChildCount(); i++) {
            TextView valueView = (TextView) binding.cardValueClassLl.getChildAt(i);
            valueView.setTextColor(ContextCompat.getColor(mContext, value.equals(valueView.getTag()) ? R.color.bottom_nav_check : R.color.card_class_un_check));
        }
    }

    /**
     * One field for all cards, kept in shape while typing as the card's input format says.
     */
    private void showInputDialog() {
        if (product == null) {
            toast("请选择卡种");
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_card_input, null);
        EditText editText = view.findViewById(R.id.card_input_et);
        editText.setHint(product.getInput_tip());
        editText.setText(inputText);
        // input_type "1" picks the single-field watcher, given card_len; any other value picks
        // NormalTextWatcher.
        boolean single = "1".equals(product.getInput_type());
        if (single) {
            // The watcher object is not stored; only its constructor is called with the field.
            new SingleTextWatcher(product.getCard_len(), editText);
        } else {
            new NormalTextWatcher(editText);
        }
        // DialogManager builds the dialog around this view; the OK handler below dismisses it.
        Dialog dialog = DialogManager.getInstance().getCardCustomInputDialog(view);
        DoubleClickHelper.click(view.findViewById(R.id.card_input_ok), v -> {
            inputText = editText.getText().toString();
            // The single format is split with card_len only, the other with card_len and pwd_len,
            // and the result replaces cards entirely.
            cards = single ? CardFormatTools.formatSingleFormSubmit(inputText, product.getCard_len())
                    : CardFormatTools.formatMulFormSubmit(inputText, product.getCard_len(), product.getPwd_len());
            // The toast reports how many cards were parsed, so the user sees the count before
            // submitting.
            toast("已填写" + cards.size() + "张卡");
            dialog.dismiss();
        });
    }

    /**
     * Asks the server what one card of the chosen value pays, for display only; it doesn't change
     * any state.
     */
    private void checkValue() {
        if (product == null) {
            toast("请选择卡种");
            return;
        }
        if (TextUtils.isEmpty(faceValue)) {
            toast("请选择面值");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "card_value");
        map.put("card_code", product.getCard_code());
        map.put("price", faceValue);
        NetWorkManager.getRequest().getCardValue(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<CardValueCheckResponse>>() {
            @Override
            public void onResponse(Call<Response<CardValueCheckResponse>> call, retrofit2.Response<Response<CardValueCheckResponse>> response) {
                if ("200".equals(response.body().getCode())) {
                    // faceValue is read when the reply arrives and placed in the label beside the
                    // returned money.
                    binding.cardValueTv.setText("面值" + faceValue + "元每张可得￥" + response.body().getData().getMoney());
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<CardValueCheckResponse>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    /**
     * Sends the order only when product, face value and at least one card are set, checked in that
     * order so the first missing one is named.
     */
    private void submit() {
        if (product == null) {
            toast("请选择卡种");
            return;
        }
        if (TextUtils.isEmpty(faceValue)) {
            toast("请选择面值");
            return;
        }
        if (cards.isEmpty()) {
            toast("请填写卡号卡密");
            return;
        }
        // The progress dialog opens before the call, and both callbacks close it, so it never
        // stays open.
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "sub_order");
        map.put("card_code", product.getCard_code());
        map.put("price", faceValue);
        // Cards go as one string joined by newlines: cards A and B become "A\nB".
        map.put("cards", TextUtils.join("\n", cards));
        NetWorkManager.getRequest().getOrder(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<OrderInfoModel>>() {
            @Override
            public void onResponse(Call<Response<OrderInfoModel>> call, retrofit2.Response<Response<OrderInfoModel>> response) {
                dismissDialog();
                if ("200".equals(response.body().getCode())) {
                    // The new-order flag is set in WorkManager before finishing, so it is in place
                    // by the time this screen closes.
                    WorkManager.getInstance().setHasNewOrder(true);
                    toast("提交成功，订单号" + response.body().getData().getOrder_no());
                    finish();
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<OrderInfoModel>> call, Throwable t) {
                dismissDialog();
                toast("网络异常");
            }
        });
    }

    /**
     * The card types of the class; the chosen one is coloured.
     */
    private class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A plain padded TextView is the whole row, and the anonymous subclass is there
            // because RecyclerView.ViewHolder is abstract.
            TextView textView = new TextView(parent.getContext());
            int padding = DimensionConvert.dip2px(mContext, 8);
            textView.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CardClassModel.ListBean bean = types.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(bean.getCard_name());
            // A type counts as chosen when its card_code equals the loaded product's; before any
            // product loads, none is.
            boolean chosen = product != null && bean.getCard_code().equals(product.getCard_code());
            textView.setTextColor(ContextCompat.getColor(mContext, chosen ? R.color.bottom_nav_check : R.color.card_class_un_check));
            // Each bind installs a new listener, so a recycled row's double-tap timer starts over;
            // the tap loads that type's product.
            DoubleClickHelper.click(textView, v -> loadProduct(bean.getCard_code()));
        }

        @Override
        public int getItemCount() {
            return types.size();
        }
    }
}
