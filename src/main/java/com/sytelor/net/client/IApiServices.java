/*
 * Retrofit interface for the app's backend. Every method is a form-encoded POST whose Observable
 * sends the request only when subscribed, and again on each new subscription. Almost every method
 * posts to minfo/call.action with two fields: opttype names the operation and jdata carries its
 * payload. The server therefore tells calls apart by opttype alone, and the method picked only
 * decides how the reply is parsed. getShareInfoData is overloaded: the two-field form returns
 * ApiResult, and the one-field form posts input to mobile/call.action and returns
 * ShareInfoResponse, as getSharePkgWxIdData does.
 */
package com.sytelor.net.client;

import app.model.ApiResult;

import com.sytelor.net.response.AddArtVideoCommentResponse;
import com.sytelor.net.response.AppStoreCommentResponse;
import com.sytelor.net.response.ArtVideoDetailInfoResponse;
import com.sytelor.net.response.ArtVideoListResponse;
import com.sytelor.net.response.ArticleVideoTypeResponse;
import com.sytelor.net.response.BaseResponse;
import com.sytelor.net.response.BottomMenuDataResponse;
import com.sytelor.net.response.ExitAppResponse;
import com.sytelor.net.response.ExitDialogResponse;
import com.sytelor.net.response.HuDongAdResponse;
import com.sytelor.net.response.LoginMBResponse;
import com.sytelor.net.response.MineInfoResponse;
import com.sytelor.net.response.MineSTResponse;
import com.sytelor.net.response.MyUploadResponse;
import com.sytelor.net.response.OtherArtShareInfoResponse;
import com.sytelor.net.response.PermissionDialogResponse;
import com.sytelor.net.response.ScreenAdResponse;
import com.sytelor.net.response.SearchHotKeyResponse;
import com.sytelor.net.response.ShareInfoResponse;
import com.sytelor.net.response.SharePkgWxIdResponse;
import com.sytelor.net.response.SmallVideoShareResponse;
import com.sytelor.net.response.UserSignShareResponse;
import com.sytelor.net.response.UserSignSucResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IApiServices {

    //开屏广告
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ScreenAdResponse> getSplashADData(@Field("opttype") String type, @Field("jdata") String data);
   //激励视频
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<HuDongAdResponse> getHuDongRewardData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Maps the reply to the plain BaseResponse type rather than a dedicated response class, as
     * several other calls below do.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> importArticle(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Same path and fields as every other minfo call. What the server does with jdata depends only
     * on the opttype string the caller passes.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> uploadAdClickInfoData(@Field("opttype") String type, @Field("jdata") String data);

    //底部菜单项
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BottomMenuDataResponse> getBottomMenuData(@Field("opttype") String type, @Field("jdata") String data);

    //分类标题
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArticleVideoTypeResponse> getArticleVideoTitleTypeData(@Field("opttype") String type, @Field("jdata") String data);

    //短视频列表
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoListResponse> getVideoListsData(@Field("opttype") String type, @Field("jdata") String data);


    /**
     * Shares ArtVideoListResponse with the video list, search result and collect list calls, so
     * one parsing path serves all four lists.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoListResponse> getArticleListsData(@Field("opttype") String type, @Field("jdata") String data);

    //应用商城评论数据提交
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<AppStoreCommentResponse> appStoreCommentData(@Field("opttype") String type, @Field("jdata") String data);

    //评论数据提交
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<AddArtVideoCommentResponse> addArtVideoCommentData(@Field("opttype") String type, @Field("jdata") String data);

    //视频搜索关键字
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<SearchHotKeyResponse> getSearchHotKeyData(@Field("opttype") String type, @Field("jdata") String data);

    //视频搜索结果
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoListResponse> getSearchResultListData(@Field("opttype") String type, @Field("jdata") String data);


    //小视频点赞
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> smallVideoLike(@Field("opttype") String type, @Field("jdata") String data);

    //小视频分享
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<SmallVideoShareResponse> smallVideoShare(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * No parameter exists besides opttype and jdata, so whatever identifies the item to load must
     * be encoded inside jdata.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoDetailInfoResponse> getArtVideoDetailData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Answers with BaseResponse only, so callers get no dedicated payload back from this call.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> addArtVideoToCollectData(@Field("opttype") String type, @Field("jdata") String data);

    //登录
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<LoginMBResponse> loginByMB(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Parsed into the same LoginMBResponse as loginByMB, so both login paths are handled by one
     * response type.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<LoginMBResponse> loginByWX(@Field("opttype") String type, @Field("jdata") String data);


    //发送验证码
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> getVerifyCodeData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Like getVerifyCodeData this returns BaseResponse, and any data the server needs must travel
     * inside the jdata string.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> getBindPhoneData(@Field("opttype") String type, @Field("jdata") String data);


    /**
     * Also answers with BaseResponse, so a caller can only check the common reply and gets no
     * upload-specific data.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> uploadDevInfoData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Pairs with userSignShareJifeiData below: both use the same path and fields but parse into
     * different types, UserSignShareResponse and UserSignSucResponse.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<UserSignShareResponse> userSignShareData(@Field("opttype") String type, @Field("jdata") String data);

    //分享计费
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<UserSignSucResponse> userSignShareJifeiData(@Field("opttype") String type, @Field("jdata") String data);



    //更新接口
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<String> checkAppUpdate(@Field("opttype") String type, @Field("jdata") String data);

    //分享APP
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ApiResult> getShareInfoData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Returns MyUploadResponse. Any paging or filtering must be expressed inside jdata, since the
     * signature has no other inputs.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<MyUploadResponse> requestMyUpload(@Field("opttype") String type, @Field("jdata") String data);

    //获得收藏列表的接口
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ArtVideoListResponse> getCollectListData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Forms a read and write pair with saveOtherArtShareData on the same path. The read parses
     * into OtherArtShareInfoResponse.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<OtherArtShareInfoResponse> getOtherArtShareData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * The write side of the pair answers with BaseResponse only.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<BaseResponse> saveOtherArtShareData(@Field("opttype") String type, @Field("jdata") String data);

    //获得MineInfoResponse数据接口
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<MineInfoResponse> getMineInfoData(@Field("opttype") String type, @Field("jdata") String data);

    //获得MineInfoST数据接口
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<MineSTResponse> getMineSTInfoData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Returns PermissionDialogResponse, and the opttype passed decides which data the server sends
     * back.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<PermissionDialogResponse> getPermissionUserData(@Field("opttype") String type, @Field("jdata") String data);

    //获得退出弹框启动接口
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ExitDialogResponse> getExitDialogData(@Field("opttype") String type, @Field("jdata") String data);

    /**
     * Differs from getExitDialogData above only in its response type, ExitAppResponse. The path
     * and both fields are identical.
     */
    @FormUrlEncoded
    @POST("minfo/call.action")
    Observable<ExitAppResponse> getExitAppInfoData(@Field("opttype") String type, @Field("jdata") String data);

    //获取shareinfo数据接口
    @FormUrlEncoded
    @POST("mobile/call.action")
    Observable<ShareInfoResponse> getShareInfoData(@Field("input") String inputValue);

    //获得分享微信id信息的一个接口
    @FormUrlEncoded
    @POST("mobile/call.action")
    Observable<SharePkgWxIdResponse> getSharePkgWxIdData(@Field("input") String inputValue);

}
