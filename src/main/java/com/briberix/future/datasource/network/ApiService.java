/*
 * Declares the server endpoints the app calls, as a Retrofit interface from which Retrofit
 * generates the client at runtime. Each path is resolved against the client's base URL. Each
 * method returns an RxJava Observable of BaseEntity, typed with the expected payload model or left
 * raw where none is given. @Query values go in the URL, while @FormUrlEncoded methods send their
 * @Field values as a form body. Through the RxJava2 call adapter, nothing is sent until the
 * Observable is subscribed, and each subscription sends its own request.
 */
package com.briberix.future.datasource.network;

import com.briberix.future.common.update.NewVersionInfo;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.ActivityInfoData;
import com.briberix.future.model.AliPayCashData;
import com.briberix.future.model.ArticleData;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.Category;
import com.briberix.future.model.CommentData;
import com.briberix.future.model.DeviceWebview;
import com.briberix.future.model.EntryData;
import com.briberix.future.model.ExchangeData;
import com.briberix.future.model.ExchangeHistoryData;
import com.briberix.future.model.FavoriteResult;
import com.briberix.future.model.KeyWordInfo;
import com.briberix.future.model.MineMenu;
import com.briberix.future.model.RankData;
import com.briberix.future.model.RegInfo;
import com.briberix.future.model.RemoteCommandInfo;
import com.briberix.future.model.StartData;
import com.briberix.future.model.ThirdShareData;
import com.briberix.future.model.UserInfo;
import com.briberix.future.model.WeChatCashData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    @GET("device/index")
    Observable<BaseEntity<DeviceWebview>> getDeviceIndex();

    @GET("app/shareid")
    Observable<BaseEntity<List<ThirdShareData>>> getShareIds();

    @GET("app/start")
    Observable<BaseEntity<List<RemoteCommandInfo>>> getStartCommands();

    @GET("app/today")
    Observable<BaseEntity<StartData>> getToday();

    /**
     * ActivityInfoData, BaseArticle and KeyWordInfo, as returned here and below, are also the
     * entity types DaoSession registers for local storage.
     */
    @GET("popup/list")
    Observable<BaseEntity<List<ActivityInfoData>>> getPopups();


    /**
     * page is a primitive int, so it is always in the URL; Retrofit leaves a null articleId out of
     * the query string.
     */
    @GET("comment/article-list")//评论列表
    Observable<BaseEntity<CommentData>> getCommentList(@Query("articleId") String articleId,
                                                       @Query("page") int page);

    @GET("article/top-list")//顶置系列
    Observable<BaseEntity<List<BaseArticle>>> getTopArticles(@Query("categoryId") String categoryId);

    @GET("favorite/list")//收藏列表
    Observable<BaseEntity<ArticleData>> getFavoriteList(@Query("page") int page);

    @GET("rank/menu")//排行榜列表
    Observable<BaseEntity<RankData>> getRankMenu();

    @FormUrlEncoded
    @POST("login/login")
        //登陆
    Observable<BaseEntity<RegInfo>> login(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("cash/weixin-bind")//绑定微信账号
    Observable<BaseEntity> bindWeChat(@FieldMap Map<String, String> fields);

    @GET("user/center")//获取用户中心列表
    Observable<BaseEntity<List<MineMenu>>> getUserCenterMenus();

    /**
     * code is an int query parameter, so it is always sent.
     */
    @GET("app/version")//检测新版本
    Observable<BaseEntity<NewVersionInfo>> getAppVersion(@Query("code") int code);

    /**
     * The credentials travel in the form body, so they do not appear in the URL.
     */
    @FormUrlEncoded
    @POST("login/mobile-login")//手机号登陆
    Observable<BaseEntity<RegInfo>> loginByMobile(@Field("mobile") String mobile,
                                                  @Field("password") String password);

    @FormUrlEncoded
    @POST("cash/weixin-cash-save")//保存微信提现信息
    Observable<BaseEntity> saveWeChatCash(@Field("cash") String cash);

    /**
     * Both values go in the query string, where Retrofit URL-encodes the keyword.
     */
    @GET("search/search")//搜索
    Observable<BaseEntity<ArticleData>> searchArticles(@Query("keyword") String keyword,
                                                       @Query("page") int page);

    @FormUrlEncoded
    @POST("login/mobile-captcha")//发送短信验证码
    Observable<BaseEntity> sendMobileCaptcha(@Field("mobile") String phone,
                                             @Field("type") String type);

    /**
     * All three values are sent as string form fields; cash is passed as text, not as a number.
     */
    @FormUrlEncoded
    @POST("cash/alipay-cash-save")//保存支付宝提现信息
    Observable<BaseEntity> saveAliPayCash(@Field("cash") String cash,
                                          @Field("account") String account,
                                          @Field("username") String username);

    @GET("user/info")//获取用户信息
    Observable<BaseEntity<UserInfo>> getUserInfo();

    @GET("article/info")//获取文章详情
    Observable<BaseEntity<BaseArticle>> getArticleInfo(@Query("articleId") String articleId);

    /**
     * receivePush and clickPush send the same two query parameters to different push paths.
     */
    @GET("push/receive")//推送收到消息
    Observable<BaseEntity> receivePush(@Query("openudid") String openudid, @Query("pushId") String pushId);

    @FormUrlEncoded
    @POST("login/mobile-password")
        //重置密码
    Observable<BaseEntity<RegInfo>> resetPassword(@Field("mobile") String mobile,
                                                  @Field("captcha") String captcha,
                                                  @Field("password") String password);

    /**
     * Pages are numbered here, whereas getArticleDropDown below continues from a lastId value
     * instead of a page number.
     */
    @GET("article/list")
    Observable<BaseEntity<ArticleData>> getArticleList(@Query("categoryId") String categoryId,
                                                       @Query("page") int page);

    @GET("article/drop-down")
    Observable<BaseEntity<ArticleData>> getArticleDropDown(@Query("categoryId") String categoryId,
                                                       @Query("lastId") String lastId);

    @POST("cash/cash")//获取兑换信息
    Observable<BaseEntity<ExchangeData>> getExchange();

    @GET("favorite/favorite")//收藏文章
    Observable<BaseEntity<FavoriteResult>> favoriteArticle(@Query("articleId") String articleId);

    @GET("push/click")//推送点击消息
    Observable<BaseEntity> clickPush(@Query("openudid") String openudid, @Query("pushId") String pushId);

    @FormUrlEncoded
    @POST("comment/article-submit")//提交评论
    Observable<BaseEntity> submitComment(@Field("articleId") String articleId,
                                         @Field("commentId") String commentId,
                                         @Field("content") String content);

    /**
     * type (the tab's kind, e.g. article or video) fills the path segment, so it selects the
     * endpoint under category.
     */
    @GET("category/{param}")//获取文章分类
    Observable<BaseEntity<List<Category>>> getCategory(@Path("param") String type);

    @POST("cash/weixin-cash")//获取微信提现信息
    Observable<BaseEntity<WeChatCashData>> getWeChatCash();

    @POST("cash/alipay-cash")//获取支付宝提现信息
    Observable<BaseEntity<AliPayCashData>> getAliPayCash();

    @GET("search/keyword")
    Observable<BaseEntity<List<KeyWordInfo>>> getKeywords();

    @POST("cash/list")//获取兑换记录
    Observable<BaseEntity<ExchangeHistoryData>> getCashList(@Query("page") int page);

    @FormUrlEncoded
    @POST("comment/like")//评论点赞
    Observable<BaseEntity> likeComment(@Field("commentId") String commentId);

    /**
     * Any of the five device values that is null is omitted from the form body.
     */
    @FormUrlEncoded
    @POST("app/device")//上传设备信息
    Observable<BaseEntity> uploadDeviceInfo(@Field("udid") String udid,
                                               @Field("imei") String imei,
                                               @Field("imsi") String imsi,
                                               @Field("iccid") String iccid,
                                               @Field("operator") String operator);
    @GET("config/config")//获取配置信息
    Observable<BaseEntity<EntryData>> getConfig();

    /**
     * The five int fields are always sent, as decimal text; only url can drop out, when it is
     * null.
     */
    @FormUrlEncoded
    @POST("share/share")//分享上传(成功/取消,分享哪里)
    Observable<BaseEntity> share(@Field("type") int type,
                                 @Field("to") int to,
                                 @Field("show") int show,
                                 @Field("copy") int copy,
                                 @Field("url") String url,
                                 @Field("status") int status);

    @FormUrlEncoded
    @POST("invite/bind")//绑定邀请
    Observable<BaseEntity> bindInvite(@Field("inviteId") String inviteId);

    /**
     * type and categoryId are omitted from the URL when null, while page is always present.
     */
    @GET("rank/list")//排行列表
    Observable<BaseEntity<ArticleData>> getRankList(@Query("type") String type,
                                                  @Query("categoryId") String categoryId,
                                                  @Query("page") int page);


    /**
     * signUpByMobile and bindMobile send the same three fields and both return RegInfo; only the
     * path differs.
     */
    @FormUrlEncoded
    @POST("login/mobile-signup")//手机号注册
    Observable<BaseEntity<RegInfo>> signUpByMobile(@Field("mobile") String mobile,
                                                   @Field("captcha") String captcha,
                                                   @Field("password") String password);

    @FormUrlEncoded
    @POST("login/mobile-bind")//绑定手机号
    Observable<BaseEntity<RegInfo>> bindMobile(@Field("mobile") String mobile,
                                                   @Field("captcha") String captcha,
                                                   @Field("password") String password);

    /**
     * The token is sent as a form field in the body.
     */
    @FormUrlEncoded
    @POST("login/logout")//退出登录
    Observable<BaseEntity> logout(@Field("token") String token);

    /**
     * articleId and userId are ints here, unlike the String ids that other methods take; every int
     * field is always sent, and only reason can be omitted.
     */
    @FormUrlEncoded
    @POST("report/report")//举报文章
    Observable<BaseEntity> report(@Field("kind") int kind,
                                  @Field("type") int type,
                                  @Field("articleId") int articleId,
                                  @Field("userId") int userId,
                                  @Field("reason") String reason,
                                  @Field("templateId") int templateId);

}
