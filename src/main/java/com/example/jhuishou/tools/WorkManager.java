/*
 * Holds app-wide session state in one shared instance: whether a new order exists, whether the
 * user is logged in, the user's profile and the card category list. Callers set these after
 * loading them and read them elsewhere. It also builds Glide request options and reads the install
 * channel.
 */
package com.example.jhuishou.tools;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.jhuishou.R;
import com.example.jhuishou.model.json.CardGroupModel;
import com.example.jhuishou.model.json.UserResponseModel;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.util.List;

public class WorkManager {

    private static WorkManager sInstance;
    //是否有新订单
    private boolean hasNewOrder = false;
    //是否登录
    private boolean login = false;
    //用户信息
    private UserResponseModel.FindBean userInfo;
    //卡类别
    private List<CardGroupModel> cardGroupModelList;

    /**
     * The first call creates the instance, and later calls return it, so all callers share the
     * same fields.
     */
    public static WorkManager getInstance() {
        if (sInstance == null) {
            sInstance = new WorkManager();
        }
        return sInstance;
    }

    private WorkManager() {
    }

    /**
     * Fits the image inside the view and caches both the source and the transformed images on
     * disk.
     */
    public RequestOptions getGlideOpt() {
        return new RequestOptions()
                .fitCenter()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Crops to fill the view and writes nothing to the disk cache.
     */
    public RequestOptions getGlideOptNoCache() {
        return new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * The default head image is shown while loading and when loading fails.
     */
    public RequestOptions getGlideHeadOpt() {
        return new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_default_head_img)
                .error(R.mipmap.icon_default_head_img)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public boolean isHasNewOrder() {
        return hasNewOrder;
    }

    public void setHasNewOrder(boolean hasNewOrder) {
        this.hasNewOrder = hasNewOrder;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public UserResponseModel.FindBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserResponseModel.FindBean userInfo) {
        this.userInfo = userInfo;
    }

    public boolean checkBaseCertification() {
        // setUserInfo must have been called first, because a null userInfo throws
        // NullPointerException here; the check passes when the real-name field is non-empty.
        return !TextUtils.isEmpty(userInfo.getMreal_realname());//实名标记
    }

    public boolean checkAdvancedCertification() {
        // Calling equals on the literal keeps a null certify field from throwing; either field
        // equal to "3" is enough.
        return "3".equals(userInfo.getWx_certify()) || "3".equals(userInfo.getAlipay_certify());//高级绑定微信和支付宝
    }

    public List<CardGroupModel> getCardGroupModelList() {
        return cardGroupModelList;
    }

    public void setCardGroupModelList(List<CardGroupModel> cardGroupModelList) {
        this.cardGroupModelList = cardGroupModelList;
    }

    public String getChannel(Context context) {
        // WalleChannelReader reads the channel written into the installed APK; "jhs" is used when
        // there is no channel info or its channel is empty.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        String channel = "jhs";
        if (channelInfo != null) {
            String walleChannel = channelInfo.getChannel();
            if (!TextUtils.isEmpty(walleChannel)) {
                channel = walleChannel;
            }
        }
        return channel;
    }

    public void agreeYs(Context context) {
        getChannel(context);
        // Stores "YES" under the key "agree_ys" through SpManager.
        SpManager.getInstance().save("agree_ys", "YES");
    }

    public boolean hasWxId() {
        // Returns false whatever the session state.
        return false;
    }
}
