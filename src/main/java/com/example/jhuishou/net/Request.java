/*
 * Declares the app's HTTP API as a Retrofit service interface, where each method describes one
 * request and the reply is parsed into Response wrapped around a model class. All methods but one
 * target the same relative path under HOST, so the caller picks the server operation through the
 * body or query it builds, not through the method it calls. Retrofit builds the implementation,
 * and a returned Call sends nothing until execute or enqueue is called. A Call runs only once, so
 * a retry needs clone. Methods typed with a raw Response or with Response<Object> leave the shape
 * of the payload to the caller.
 */
package com.example.jhuishou.net;

import com.example.jhuishou.model.json.AccountWaterInfoModel;
import com.example.jhuishou.model.json.AccountWaterModel;
import com.example.jhuishou.model.json.AgreementModel;
import com.example.jhuishou.model.json.BindHelpModel;
import com.example.jhuishou.model.json.CardClassModel;
import com.example.jhuishou.model.json.CardProductResponse;
import com.example.jhuishou.model.json.CardResponse;
import com.example.jhuishou.model.json.CardSearchModel;
import com.example.jhuishou.model.json.CardValueCheckResponse;
import com.example.jhuishou.model.json.CreditRecoveryBean;
import com.example.jhuishou.model.json.FaceRecognitionModel;
import com.example.jhuishou.model.json.HomeDateModel;
import com.example.jhuishou.model.json.HomeRollTitleModel;
import com.example.jhuishou.model.json.HotSearchModel;
import com.example.jhuishou.model.json.LoginResModel;
import com.example.jhuishou.model.json.MessageModel;
import com.example.jhuishou.model.json.OrderInfoModel;
import com.example.jhuishou.model.json.OrderListModel;
import com.example.jhuishou.model.json.RegetRv;
import com.example.jhuishou.model.json.TxTypeModel;
import com.example.jhuishou.model.json.UpImgResponseModel;
import com.example.jhuishou.model.json.UploadModel;
import com.example.jhuishou.model.json.UrlResModel;
import com.example.jhuishou.model.json.UserCenterModel;
import com.example.jhuishou.model.json.UserResponseModel;
import com.example.jhuishou.model.json.WalletBean;
import com.example.jhuishou.model.json.WalletStateBean;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Request {
    /**
     * Interface fields are implicitly public static final. As a Retrofit base URL, this value must
     * end with a slash; the ApiV1/index.php paths below have no leading slash, so they are
     * appended after it.
     */
    String HOST = "https://app.recycle.example/";

    /**
     * Unlike the body-based methods, this one sends jhs, method and type as query parameters on a
     * POST with no body; any of them passed as null is left out of the URL.
     */
    @POST("ApiV1/index.php")
    Call<Response<RegetRv>> regetRv(@Query("jhs") String jhs, @Query("method") String method,
                                    @Query("type") String type);

    @Multipart
    @POST("https://m.recycle.example/mobile/view/homev1/survey_upload.php")
    Call<Response<UpImgResponseModel>> upLoadImg(@Part MultipartBody.Part file, @Part MultipartBody.Part file2);

    /**
     * This overload of the upload above posts three parts to the shared endpoint instead. Java
     * chooses between the two by argument count, so the number of parts passed decides where the
     * upload goes.
     */
    @Multipart
    @POST("ApiV1/index.php")
    Call<Response<UpImgResponseModel>> upLoadImg(@Part MultipartBody.Part params,
                                                 @Part MultipartBody.Part params2,
                                                 @Part MultipartBody.Part file);

    /**
     * 登录注册
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<LoginResModel>> login(@Body RequestBody body);

    /**
     * 发送验证码
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> sendYzm(@Body RequestBody body);

    /**
     * 获取用户首页数据
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<UserResponseModel>> getUserInfo(@Body RequestBody body);

    /**
     * 获取首页滚动标题
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<HomeRollTitleModel>> getHomeRollTitle(@Body RequestBody body);

    /**
     * 获取首页数据
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<HomeDateModel>> getHomeDate(@Body RequestBody body);

    /**
     * 书籍搜索页面数据
     */
    @POST("ApiV1/index.php")
    Call<Response<HotSearchModel>> getHotLabel(@Body RequestBody body);

    /**
     * 获取搜索出来的书籍数据
     */
    @POST("ApiV1/index.php")
    Call<Response<CardSearchModel>> getSearchData(@Body RequestBody body);

    /**
     * 获取个人中心数据
     * @param
     * @return
     */
    @GET("ApiV1/index.php")
    Call<Response<UserCenterModel>> getUserCenter(@QueryMap HashMap<String, String> map);

    /**
     * 首页积分奖励说明
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<UrlResModel>> getUrl(@Body RequestBody body);

    /**
     * 获取卡品数据
     */
    @POST("ApiV1/index.php")
    Call<Response<CardProductResponse>> getCardProduct(@Body RequestBody body);

    /**
     * 获取书籍信息
     */
    @POST("ApiV1/index.php")
    Call<Response<CardResponse>> getCardHome(@Body RequestBody body);

    /**
     * 获取书籍类型
     */
    @POST("ApiV1/index.php")
    Call<Response<CardClassModel>> getCardClass(@Body RequestBody body);

    /**
     * 看看书籍值多少
     */
    @POST("ApiV1/index.php")
    Call<Response<CardValueCheckResponse>> getCardValue(@Body RequestBody body);

    /**
     * 提交订单
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<OrderInfoModel>> getOrder(@Body RequestBody body);

    /**
     * 查询我的订单
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<OrderListModel>> selOrder(@Body RequestBody body);

    /**
     * 获取信息列表
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<MessageModel>> getMessageList(@Body RequestBody body);

    /**
     * 阅读消息
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> readMessage(@Body RequestBody body);

    /**
     * 设置支付宝账号
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> submitZfbAcc(@Body RequestBody body);

    /**
     * 设置银联、微信账号
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> submitYlAcc(@Body RequestBody body);

    /**
     * 绑定微信
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> bindWx(@Body RequestBody body);

    /**
     * 注销用户
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> deleteUser(@Body RequestBody body);

    /**
     * 获取支付类型
     *
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<TxTypeModel>> withDrawalPage(@Body RequestBody body);

    /**
     * 提现
     *
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> withDrawal(@Body RequestBody body);

    /**
     * 获取收支明细列表
     *
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<AccountWaterModel>> accountWater(@Body RequestBody body);

    /**
     * 收支详细信息
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<AccountWaterInfoModel>> accountWaterInfo(@Body RequestBody body);

    /**
     * 初级认证
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> primaryCertification(@Body RequestBody body);

    /**
     * 提交图片资料
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response> submitCard(@Body RequestBody body);

    /**
     * 同意上传
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<Object>> agree(@Body RequestBody body);

    /**
     * 获取资料上传界面数据
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<UploadModel>> getUploadInfomation(@Body RequestBody body);

    /**
     * 人脸识别
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<FaceRecognitionModel>> faceRecognition(@Body RequestBody body);

    /**
     * 获取信用恢复通知
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<CreditRecoveryBean>> getCreditRecoveryDetail(@Body RequestBody body);

    /**
     * 开通钱包用户授权信息
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<WalletBean>> openWalletUser(@Body RequestBody body);

    /**
     * 获取开通钱包状态、以及二维码等相关信息
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<WalletStateBean>> changeWalletState(@Body RequestBody body);
    /**
     * Posts to the shared endpoint and binds the reply to BindHelpModel; as with the other
     * methods, the body the caller builds sets which operation runs.
     */
    @POST("ApiV1/index.php")
    Call<Response<BindHelpModel>> getOpenid(@Body RequestBody body);

    /**
     * 协议
     * @param body
     * @return
     */
    @POST("ApiV1/index.php")
    Call<Response<AgreementModel>> getAgreement(@Body RequestBody body);
}
