/*
 * Loads an upload form from the server, lets the user pick or shoot media for each requested item,
 * uploads each file at once, and then submits the stored results. onCreate binds the views and
 * calls initView, which attaches adapters to four lists and starts loadAgreement. That reply fills
 * the lists and shows or hides the three sections. Item taps lead to the bottom popup or to the
 * video picker, then to upImage, which writes each returned value back into the same lists.
 * submitInformation later reads those lists by fixed positions, and the adapters, the popup
 * callbacks and the network callbacks all share the lists and pop_bottom.
 */
package com.example.jhuishou.ui.viper;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.adapter.IdcardUploadAdapter;
import com.example.jhuishou.adapter.ListHintAdapter;
import com.example.jhuishou.adapter.OtherUploadAdapter;
import com.example.jhuishou.adapter.VideoUploadAdapter;
import com.example.jhuishou.interfaces.OnRccItemClickListener;
import com.example.jhuishou.kf.AgentWebActivity;
import com.example.jhuishou.kf.PermissionUtil;
import com.example.jhuishou.model.json.UpImgResponseModel;
import com.example.jhuishou.model.json.UploadModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.GlideEngine;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen state lives in the four lists below, which the adapters hold directly, so any change to a
 * list must be followed by a notify call on its adapter.
 */
public class DueDiligenceUploadActivity extends BaseActivity {
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerView4;
    private LinearLayout llContent1;
    private LinearLayout llContent2;
    private LinearLayout llContent3;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView tv_next_step;
    private TextView tvInfo;

    /**
     * Popup from the latest showCardClassPop call, replaced on every call and null until the first
     * one. The picker callbacks dismiss whatever this field holds when they fire.
     */
    PopupWindow pop_bottom;

    /**
     * The description of the other-materials section, used as a template: upImage replaces each
     * "0" in it with the current image count.
     */
    private String hintString = "";
    private IdcardUploadAdapter idcardUploadAdapter;
    private VideoUploadAdapter videoUploadAdapter;
    private OtherUploadAdapter otherUploadAdapter;
    private ListHintAdapter listHintAdapter;

    /**
     * Filled from the server reply. submitInformation reads positions 0, 2 and 4, so a visible
     * section expects at least five entries.
     */
    private ArrayList<UploadModel.ImgCardBean> idcards = new ArrayList<>();
    /**
     * Position 0 is a placeholder bean created locally. It is added after the server entries so
     * that it sits first. Server entries with id "710" are never stored here.
     */
    private ArrayList<UploadModel.ImgSvBean> videos = new ArrayList<>();
    /**
     * Position 0 is an empty bean acting as the add tile, and each uploaded image is appended
     * after it. The image count is therefore size() - 1.
     */
    private ArrayList<UploadModel.ImgLyBean> others = new ArrayList<>();
    private ArrayList<UploadModel.ListBean> hints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after every findViewById below, because it attaches adapters to these
        // views and its request later writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_due_diligence_upload);
        findViewById(R.id.card_back).setOnClickListener(view -> finish());
        recyclerView1 = findViewById(R.id.recycler1);
        recyclerView2 = findViewById(R.id.recycler2);
        recyclerView3 = findViewById(R.id.recycler3);
        recyclerView4 = findViewById(R.id.recycler4);
        llContent1 = findViewById(R.id.ll_content1);
        llContent2 = findViewById(R.id.ll_content2);
        llContent3 = findViewById(R.id.ll_content3);
        textView1 = findViewById(R.id.tv_title1);
        textView2 = findViewById(R.id.tv_title2);
        textView3 = findViewById(R.id.tv_title3);
        tv_next_step = findViewById(R.id.tv_next_step);
        tvInfo = findViewById(R.id.tv_info);
        initView();
    }

    private void initView() {
        // 照片上传
        idcardUploadAdapter = new IdcardUploadAdapter(idcards, new OnRccItemClickListener<UploadModel.ImgCardBean>() {
            @Override
            public void itemClick(int position, UploadModel.ImgCardBean bean) {
                addImage(position, bean);
            }
        });
        // Two-column grid. The same layout is used for the video and other-materials grids.
        recyclerView1.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView1.setAdapter(idcardUploadAdapter);
        // 视频上传
        videoUploadAdapter = new VideoUploadAdapter(videos, new OnRccItemClickListener<UploadModel.ImgSvBean>() {
            @Override
            public void itemClick(int position, UploadModel.ImgSvBean bean) {
                // Single-select video gallery. isDirectReturnSingle returns as soon as one item is
                // tapped, and the result is uploaded under key "holdingIdVideo1" into the tapped
                // position.
                PictureSelector.create(DueDiligenceUploadActivity.this)
                        .openGallery(SelectMimeType.ofVideo())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .isPageStrategy(true)// 是否开启分页模式
                        .isDisplayCamera(false)
                        .isMaxSelectEnabledMask(true)
                        .setSelectionMode(SelectModeConfig.SINGLE)// 单选
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                        .isDirectReturnSingle(true)// 单选模式下是否直接返回
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // 视频选择不经过底部弹窗，弹窗可能从未创建
                                if (pop_bottom != null) {
                                    pop_bottom.dismiss();
                                }
                                // The position comes from the adapter, and upImage writes the
                                // returned value into videos at that same position.
                                upImage(result, position, "holdingIdVideo1");
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView2.setAdapter(videoUploadAdapter);
        // 其他资料
        otherUploadAdapter = new OtherUploadAdapter(others, new OnRccItemClickListener<UploadModel.ImgLyBean>() {
            @Override
            public void itemClick(int position, UploadModel.ImgLyBean bean) {
                // Position 0 is the add tile. A size of 10 means the tile plus 9 images, so adding
                // is blocked. Taps on existing images (position > 0) still open the chooser so
                // that image can be replaced.
                if (position == 0 && others.size() >= 10) {
                    ToastUtils.showToast(mContext, "最多上传9张");
                    return;
                }
                addImage(position, bean);
            }
        });
        recyclerView3.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView3.setAdapter(otherUploadAdapter);
        // 上传说明
        listHintAdapter = new ListHintAdapter(hints);
        // Vertical list of hint rows, filled only by loadAgreement.
        recyclerView4.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView4.setAdapter(listHintAdapter);
        // 加载数据
        loadAgreement();

        tv_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInformation();
            }
        });
    }

    /*****
     * 提交信息
     */
    private void submitInformation() {
        // Sections are checked in order: ID photos, then video, then other materials. The first
        // missing item shows a toast and returns, so no request is sent. Hidden sections add no
        // keys.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("jhs", "survey2");
        if (llContent1.getVisibility() == View.VISIBLE) {
            // Only entries 0, 2 and 4 are required; the other positions are not read.
            if (idcards.get(0).isUpload()) {
                paramMap.put("idFront", idcards.get(0).getSetname_val());  //证件正面
            } else {
                ToastUtils.showToast(mContext, "请" + idcards.get(0).getSetname());
                return;
            }
            if (idcards.get(2).isUpload()) {
                paramMap.put("idBack", idcards.get(2).getSetname_val());  //证件反面
            } else {
                ToastUtils.showToast(mContext, "请" + idcards.get(2).getSetname());
                return;
            }
            if (idcards.get(4).isUpload()) {
                paramMap.put("holdingIdPhoto", idcards.get(4).getSetname_val());  //手持身份证
            } else {
                // Unlike the other two prompts, this one adds "添加" before the item name.
                ToastUtils.showToast(mContext, "请添加" + idcards.get(4).getSetname());
                return;
            }
        }
        if (llContent2.getVisibility() == View.VISIBLE) {
            if (videos.get(0).isUpload()) {
                paramMap.put("holdingIdVideo1", videos.get(0).getSetname_val());  //手持身份证视频
            } else {
                ToastUtils.showToast(mContext, "请" + videos.get(0).getSetname());
                return;
            }
        }
        if (llContent3.getVisibility() == View.VISIBLE) {
            // Index 0 is the add tile, so size 1 means no images. For example, tile plus two
            // images gives size 3, which passes the check and builds "a|b".
            if (others.size() - 1 < 1) {
                ToastUtils.showToast(mContext, "最少提交一张证明材料");
                return;
            }
            // Entries are joined with "|" in list order, from index 1: the add tile has no image.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i < others.size(); i++) {
                stringBuilder.append(others.get(i).getSetname_val());
                if (i != others.size() - 1) {
                    stringBuilder.append("|");
                }
            }
            paramMap.put("handleProofImage", stringBuilder.toString());  //其他资料
        }

        // The map is wrapped by NetWorkManager's getRequestBody and sent with the agree call.
        NetWorkManager.getRequest().agree(NetWorkManager.getInstance().getRequestBody(paramMap)).enqueue(new Callback<Response<Object>>() {

            @Override
            public void onResponse(Call<Response<Object>> call, retrofit2.Response<Response<Object>> response) {
                // Only a reply with code "200" closes the screen. A refusal shows the server's
                // message, and an HTTP error or a network failure says the network failed.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    ToastUtils.showToast(mContext, "提交成功");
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

    /*****
     * 加载上传信息
     */
    private void loadAgreement() {
        // Requests the form layout with "jhs" set to "survey_h5_sub". A reply without body or data
        // changes nothing, and a transport failure only shows a toast.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("jhs", "survey_h5_sub");
        NetWorkManager.getRequest().getUploadInfomation(NetWorkManager.getInstance().getRequestBody(paramMap)).enqueue(new Callback<Response<UploadModel>>() {
            @Override
            public void onResponse(Call<Response<UploadModel>> call, retrofit2.Response<Response<UploadModel>> response) {
                if (response.body() != null && response.body().getData() != null) {
                    UploadModel uploadModel = response.body().getData();
                    // A state of 1 shows a section and fills its list; any other value hides it.
                    if (uploadModel.getImg_card_state() == 1) {     //个人信息上传
                        llContent1.setVisibility(View.VISIBLE);
                        textView1.setText(uploadModel.getImg_card_desc());
                        // Entries are appended, not replaced, so a second call would duplicate
                        // them.
                        idcards.addAll(uploadModel.getImg_card());
                        idcardUploadAdapter.notifyDataSetChanged();
                    } else {
                        llContent1.setVisibility(View.GONE);
                    }
                    if (uploadModel.getImg_sv_state() == 1) {     //视频上传
                        llContent2.setVisibility(View.VISIBLE);
                        textView2.setText(uploadModel.getImg_sv_desc());
                        for (int i = 0; i < uploadModel.getImg_sv().size(); i++) {
                            // The entry with id "710" is not an upload slot. Its setname becomes
                            // the info text, and its setname_val becomes the dialog content for
                            // that text.
                            if ("710".equals(uploadModel.getImg_sv().get(i).getId())) {
                                tvInfo.setText(uploadModel.getImg_sv().get(i).getSetname());
                                setTextClick(uploadModel.getImg_sv().get(i).getSetname_val());
                            } else {
                                videos.add(uploadModel.getImg_sv().get(i));
                            }
                        }
                        // The placeholder is inserted at index 0 after the loop. Uploads from that
                        // tile therefore land in videos.get(0), which submitInformation requires.
                        UploadModel.ImgSvBean imgSvBean = new UploadModel.ImgSvBean();
                        imgSvBean.setSetname("上传手持身份证视频");
                        videos.add(0, imgSvBean);
                        videoUploadAdapter.notifyDataSetChanged();
                    } else {
                        llContent2.setVisibility(View.GONE);
                    }
                    if (uploadModel.getImg_ly_state() == 1) {     //其他资料
                        llContent3.setVisibility(View.VISIBLE);
                        textView3.setText(uploadModel.getImg_ly_desc());
                        // The add tile at index 0 is the only entry until images are uploaded.
                        UploadModel.ImgLyBean imgLyBean = new UploadModel.ImgLyBean();
                        others.add(imgLyBean);
                        hintString = uploadModel.getImg_ly_desc();
                        otherUploadAdapter.notifyDataSetChanged();
                    } else {
                        llContent3.setVisibility(View.GONE);
                    }
                    // Hints are added whatever the three section states are.
                    hints.addAll(uploadModel.getList());
                    listHintAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Response<UploadModel>> call, Throwable t) {
                ToastUtils.showToast(mContext, "网络异常");
            }
        });
    }

    /**
     * Makes tvInfo open DialogManager's message dialog with the given string as content. Both
     * dialog buttons do nothing.
     */
    private void setTextClick(final String url) {
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showMsgDialog(new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {

                    }
                }, url);
            }
        });
    }

    /**
     * Both overloads route to the same popup with the bean's id. That id later decides the upload
     * key.
     */
    private void addImage(int position, UploadModel.ImgCardBean bean) {
        showCardClassPop(position, bean.getId());
    }

    private void addImage(int position, UploadModel.ImgLyBean bean) {
        showCardClassPop(position, bean.getId());
    }

    /**
     * Builds a new popup on every call and stores it in pop_bottom, so close, cancel and the
     * picker callbacks all dismiss this newest popup. Position and modelId are captured for the
     * upload.
     */
    private void showCardClassPop(final int position, final String modelId) {
        final View popView = LayoutInflater.from(this).inflate(R.layout.pop_bottom_choose, null, false);
        popView.findViewById(R.id.pop_close_tv).setOnClickListener(view1 -> {
            pop_bottom.dismiss();
        });
        popView.findViewById(R.id.cancel_btn).setOnClickListener(view1 -> {
            pop_bottom.dismiss();
        });
        // Without the read-storage permission the camera is not opened. Instead the permission is
        // requested with code REQUEST_PERMISSIONS_FILE, and the user must tap again after granting
        // it.
        popView.findViewById(R.id.camera_btn).setOnClickListener(view1 -> {
            // Without the storage permission the camera is not opened. Instead the permission is
            // requested with code REQUEST_PERMISSIONS_FILE.
            boolean valid = PermissionUtil.isPermissionValid(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (valid) {
                PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                pop_bottom.dismiss();
                                String type;
                                // Maps bean ids to server keys: "703" gives idFront, "705" gives
                                // idBack and "707" gives holdingIdPhoto. Any other id, null
                                // included because the constant is on the left, falls through to
                                // handleProofImage.
                                if ("703".equals(modelId)) {
                                    type = "idFront";
                                } else if ("705".equals(modelId)) {
                                    type = "idBack";
                                } else if ("707".equals(modelId)) {
                                    type = "holdingIdPhoto";
                                } else {
                                    type = "handleProofImage";
                                }
                                upImage(result, position, type);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {
                // The request goes out from this activity, so any permission result is delivered
                // to it.
                PermissionUtil.requestPermissions(DueDiligenceUploadActivity.this, AgentWebActivity.REQUEST_PERMISSIONS_FILE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        popView.findViewById(R.id.photo_btn).setOnClickListener(view1 -> {
            // Same single-select gallery settings as the video picker, but for images, with the
            // same id-to-key mapping on return.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isPageStrategy(true)// 是否开启分页模式
                    .isDisplayCamera(false)
                    .isMaxSelectEnabledMask(true)
                    .setSelectionMode(SelectModeConfig.SINGLE)// 单选
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                    .isDirectReturnSingle(true)// 单选模式下是否直接返回
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            pop_bottom.dismiss();
                            String type;
                            if ("703".equals(modelId)) {
                                type = "idFront";
                            } else if ("705".equals(modelId)) {
                                type = "idBack";
                            } else if ("707".equals(modelId)) {
                                type = "holdingIdPhoto";
                            } else {
                                type = "handleProofImage";
                            }
                            upImage(result, position, type);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        });
        // Full-screen popup. The layout is assumed to place its buttons at the bottom.
        pop_bottom = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting a background drawable together with setOutsideTouchable lets a tap outside the
        // content dismiss the popup.
        pop_bottom.setBackgroundDrawable(new BitmapDrawable());
        pop_bottom.setOutsideTouchable(true);
        pop_bottom.setTouchable(true);
        pop_bottom.setAnimationStyle(R.style.bottom_anim);

        // This inflated view serves only as the anchor for showAtLocation, which places the popup
        // at the bottom with no offset.
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_card, null);
        pop_bottom.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uploads only the first selected item as a multipart form with a "type" part holding
     * uploadType and a "file" part. A loading dialog stays open until the callback runs. On code
     * "200", the returned image value is stored in the list chosen by uploadType, at the given
     * position.
     */
    final void upImage(ArrayList<LocalMedia> result, final int position, final String uploadType) {
        // getRealPath gives a local file path, and OkHttp reads that file when the request is
        // sent.
        final File file = new File(result.get(0).getRealPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part type = MultipartBody.Part.createFormData("type", uploadType);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        DialogManager.getInstance().showLoading();
        NetWorkManager.getRequest().upLoadImg(type, body).enqueue(new Callback<Response<UpImgResponseModel>>() {
            @Override
            public void onResponse(Call<Response<UpImgResponseModel>> call, retrofit2.Response<Response<UpImgResponseModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // The upload key decides the list: "holdingIdVideo1" writes to videos,
                    // "handleProofImage" to others, and any other key to idcards.
                    if (uploadType.equals("holdingIdVideo1")) {
                        videos.get(position).setSetname_val(response.body().getImage());
                        videos.get(position).setUpload(true);
                        videoUploadAdapter.notifyItemChanged(position);
                    } else if (uploadType.equals("handleProofImage")) {
                        // Position 0 is the add tile, so a new bean is appended instead of
                        // overwriting it. For example, if hintString were "0/9", the first upload
                        // makes size 2 and the text becomes "1/9".
                        if (position == 0) {
                            UploadModel.ImgLyBean imgLyBean = new UploadModel.ImgLyBean();
                            imgLyBean.setSetname_val(response.body().getImage());
                            others.add(imgLyBean);
                            if (hintString != null) {
                                // The template is reread each time, so the count is never applied
                                // twice. Every "0" in it is replaced, not just the first.
                                textView3.setText(hintString.replace("0", String.valueOf(others.size() - 1)));
                            }
                        } else {
                            // A replaced image only updates its value. Other materials carry no
                            // upload flag, because submitInformation checks them by count instead.
                            others.get(position).setSetname_val(response.body().getImage());
                        }
                        otherUploadAdapter.notifyDataSetChanged();
                    } else {
                        // The branch for idFront, idBack and holdingIdPhoto marks the entry as
                        // uploaded. That flag is what submitInformation checks.
                        idcards.get(position).setSetname_val(response.body().getImage());
                        idcards.get(position).setUpload(true);
                        idcardUploadAdapter.notifyItemChanged(position);
                    }
                } else if (response.body() != null) {
                    // On a code other than "200", the server's message is shown and the lists stay
                    // unchanged. An HTTP error has no body and, like a network failure, only closes
                    // the loading dialog.
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                // Runs after every response, whether it succeeded or failed, so the loading dialog
                // never stays open after a reply.
                DialogManager.getInstance().dismissLoading(DueDiligenceUploadActivity.this);
            }

            @Override
            public void onFailure(Call<Response<UpImgResponseModel>> call, Throwable t) {
                DialogManager.getInstance().dismissLoading(DueDiligenceUploadActivity.this);
            }
        });
    }
}
