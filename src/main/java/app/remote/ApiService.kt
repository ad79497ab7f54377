/*
 * Declares the backend HTTP endpoints as a Retrofit interface whose suspend functions cover
 * courses, music scores and rankings, playback, several login flows, favorites and downloads,
 * orders and payment status, device data, feedback, logs and update checks. Retrofit builds the
 * implementation at runtime and decodes each reply into a BaseResponse wrapping a value object,
 * except the update check, which yields a CommonResponse. Request data travels three ways: as
 * query parameters, as a Gson JsonObject body such as JsonBuilder produces, or as form and
 * multipart fields for the update check and the log upload. Paths starting with a slash resolve
 * from the host root, while the update check's relative path is appended to the base URL's own
 * path.
 */
package app.remote

import com.google.gson.JsonObject
import com.galralor.derek.score.base.vo.AppUpdate
import com.galralor.derek.score.base.vo.BannerVo
import com.galralor.derek.score.base.vo.BuyCourPriceVo
import com.galralor.derek.score.base.vo.CollectInfoListVo
import com.galralor.derek.score.base.vo.ImagesScoreInfoVo
import com.galralor.derek.score.base.vo.LoginQrCodeVo
import com.galralor.derek.score.base.vo.MusicScoreListVO
import com.galralor.derek.score.base.vo.MusicScoreTypeVO
import com.galralor.derek.score.base.vo.NotificationVo
import com.galralor.derek.score.base.vo.PhoneLoginQrCodeVo
import com.galralor.derek.score.base.vo.RecommendScoreListVO
import com.galralor.derek.score.base.vo.SearchScoreVO
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.base.vo.VerificationCodeVo
import com.galralor.derek.score.base.vo.VipTypeVo
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.response.CommonResponse
import com.galralor.derek.score.network.vo.AccountVo
import com.galralor.derek.score.network.vo.CourseDetailsVo
import com.galralor.derek.score.network.vo.CourseListVo
import com.galralor.derek.score.network.vo.CourseTypeListVo
import com.galralor.derek.score.network.vo.CreateOrderInfoVo
import com.galralor.derek.score.network.vo.DevicesVo
import com.galralor.derek.score.network.vo.DownloadRecordVo
import com.galralor.derek.score.network.vo.FeedBackListVo
import com.galralor.derek.score.network.vo.MusicScoreRankVo
import com.galralor.derek.score.network.vo.OrderInfoListVo
import com.galralor.derek.score.network.vo.PayState
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.derek.score.network.vo.SearchCourseTypeVo
import com.galralor.derek.score.network.vo.WxSignVo

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each function must be called from a coroutine. A network failure surfaces as an IOException and
 * a non-2xx status as an HttpException thrown from the call, so callers need to catch these rather
 * than test for null.
 */
interface ApiService {

    /**
     * Sends a POST with no parameters and an empty body, and the WxSignVo comes back inside
     * BaseResponse like the other calls.
     */
    @POST("/app/wx/getSignature")
    suspend fun getWxSignature(): BaseResponse<WxSignVo>

    /**
     * Returns the course types as a single CourseTypeListVo wrapper rather than a raw list, unlike
     * the score type calls, which return an ArrayList directly.
     */
    @POST("/app/course/info/getCourseTypeItem")
    suspend fun getCourseTypeItem(): BaseResponse<CourseTypeListVo>

    /**
     * Although this is a POST, every argument goes in the URL query string and the body stays
     * empty. Because all parameters are non-null, an empty name or acronym is still sent as an
     * empty value rather than left out. pageNum and pageSize pick the slice: for example, pageNum
     * 2 with pageSize 20 asks for the second page of 20.
     */
    @POST("/app/course/info/getCourseItem")
    suspend fun getCourseItem(
        @Query("typeId") typeId: String,//直播课程类型id
        @Query("acronym") acronym: String,//名称缩写
        @Query("name") name: String,//名称
        @Query("pageNum") pageNum: Int,//页码
        @Query("pageSize") pageSize: Int//每页数量
    ): BaseResponse<CourseListVo>

    /**
     * Looks up a single course by its number in the query string. getImageScoreOssList,
     * getTopRanking and getPlayInfo use the same number-keyed query style, while getCourseBuyPrice
     * puts the number into the path instead.
     */
    @POST("/app/course/info/getCourseInfo")
    suspend fun getCourseInfo(
        @Query("number") number: String
    ): BaseResponse<CourseDetailsVo>

    //根据课程名称查询课程分类
    @GET("/app/course/info/getCourseTypeIdByName")
    suspend fun getCourseTypeIdByName(@Query("info") info: String): BaseResponse<SearchCourseTypeVo>


    //根据乐谱类型获取乐谱列表
    @POST("/app/score/info/getMusicScoreList")
    suspend fun getMusicScoreList(
        @Query("typeId") typeId: String,//乐谱类型id
        @Query("acronym") acronym: String,//名称缩写
        @Query("name") name: String,//名称
        @Query("grade") grade: Int,//乐谱分级
        @Query("isGrade") isGrade: Int,//分级编号
        @Query("pageNum") pageNumber: Int,//页码
        @Query("pageSize") pageSize: Int,//每页数量
    ): BaseResponse<MusicScoreListVO>

    //根据乐谱类型获取图片乐谱列表
    @POST("/app/score/info/getImageScoreList")
    suspend fun getImageScoreList(
        @Query("typeId") typeId: String,//乐谱类型id
        @Query("acronym") acronym: String,//名称缩写
        @Query("name") name: String,//名称
        @Query("grade") grade: Int,//乐谱分级
        @Query("isGrade") isGrade: Int,//分级编号
        @Query("pageNum") pageNumber: Int,//页码
        @Query("pageSize") pageSize: Int//每页数量
    ): BaseResponse<MusicScoreListVO>

    //获取应用钢琴谱分类
    @GET("/app/score/type/getMusicScoreTypeList")
    suspend fun getMusicScoreTypes(
        @Query("isGrade") isExam: Int
    ): BaseResponse<ArrayList<MusicScoreTypeVO>>

    //获取图片类型分类
    @GET("/app/score/type/getImageScoreTypeList")
    suspend fun getImageScoreTypes(
        @Query("isGrade") isExam: Int
    ): BaseResponse<ArrayList<MusicScoreTypeVO>>

    //获取推荐乐谱列表
    @GET("/app/media/recommended/queryAppRecommendedScoreList")
    suspend fun queryRecommendedScoreList(
        @Query("typeId") typeId: String,//乐谱类型id
        @Query("acronym") acronym: String,//名称缩写
        @Query("name") name: String,//名称
        @Query("pageNum") pageNumber: Int,//页码
        @Query("pageSize") pageSize: Int,//每页数量
    ): BaseResponse<RecommendScoreListVO>

    /**
     * Shares its name, singer and paging parameters with getScoreList but calls a different path
     * and decodes into SearchScoreVO.
     */
    @POST("/app/score/info/getScoreGroupList")
    suspend fun searchScoreGroups(
        @Query("name") name: String,
        @Query("singer") singer: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): BaseResponse<SearchScoreVO>

    /**
     * Uses the same path as getScoreListByType, but this variant never sends mediaType.
     */
    @POST("/app/score/info/getScoreList")
    suspend fun getScoreList(
        @Query("name") name: String,
        @Query("singer") singer: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): BaseResponse<MusicScoreListVO>

    /**
     * mediaType is the only nullable query parameter here. Retrofit omits a query parameter whose
     * value is null, so passing null produces exactly the request that getScoreList sends.
     */
    @POST("/app/score/info/getScoreList")
    suspend fun getScoreListByType(
        @Query("name") name: String,
        @Query("singer") singer: String,
        @Query("mediaType") mediaType: Int?,//媒体类型
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): BaseResponse<MusicScoreListVO>

    //获取钢琴谱图片地址
    @GET("/app/media/play/getImageScoreOssList")
    suspend fun getImageScoreOssList(
        @Query("number") number: String
    ): BaseResponse<ArrayList<ImagesScoreInfoVo>>

    //查询乐谱排行榜
    @GET("/app/musicScorePlayScore/topRanking")
    suspend fun getTopRanking(
        @Query("number") number: String,//乐谱编号
        @Query("topCount") topCount: Int,//排前几
    ): BaseResponse<MusicScoreRankVo>

    //获取轮播数据
    @GET("/app/course/info/getCourseBannerInfo")
    suspend fun getCourseBannerInfo(): BaseResponse<ArrayList<BannerVo>>


    //保存播放记录
    @POST("/app/mediaOperation/savePlayRecord")
    suspend fun savePlayRecord(@Body requestBody: JsonObject): BaseResponse<Boolean>

    /**
     * 获取播放信息
     */
    @GET("/app/media/play/getPlayInfo")
    suspend fun getPlayInfo(
        @Query("number") number: String, //编号
        @Query("formats") formats: String = "m3u8" //如果不传，默认值为m3u8
    ): BaseResponse<PlayInfoVo>

    /**
     * The configured converter serializes the JsonObject body as given. This interface fixes
     * neither its keys nor their types, so the caller must build it with the fields the endpoint
     * reads.
     */
    @POST("/app/sms/smsLogin")
    suspend fun smsLogin(@Body requestBody: JsonObject): BaseResponse<UserInfoVo>

    /**
     * 验证码发送接口
     */
    @POST("/app/sms/sendCode")
    suspend fun sendCode(@Body requestBody: JsonObject):BaseResponse<VerificationCodeVo>


    /**
     * Unlike the other login calls, this one sends no body and returns only a Boolean rather than
     * a UserInfoVo.
     */
    @POST("/app/sms/oneClickLogin")
    suspend fun oneClickLogin() :BaseResponse<Boolean>

    /**
     * Shares the JsonObject-in, UserInfoVo-out shape of smsLogin, wxAppLogin and mpLogin, so the
     * result of all four has the same type.
     */
    @POST("/app/sms/pageLogin")
    suspend fun pageLogin(@Body requestBody: JsonObject): BaseResponse<UserInfoVo>

    /**
     * Returns the created order's info. Its payment outcome is read separately through
     * getOrderPayStatus, which takes its own JsonObject body.
     */
    @POST("/app/order/createOrder")
    suspend fun createOrder(@Body requestBody: JsonObject):BaseResponse<CreateOrderInfoVo>

    /**
     * Has the same body and result types as smsLogin; only the server path differs.
     */
    @POST("/app/wx/appLogin")
    suspend fun wxAppLogin(@Body requestBody: JsonObject):BaseResponse<UserInfoVo>

    /**
     * 获取二维码信息
     */
    @POST("/app/mp/getQrCode")
    suspend fun getQrCode(): BaseResponse<LoginQrCodeVo>

    /**
     * getQrCode, just above, takes no input and returns a LoginQrCodeVo, while this call takes a
     * JsonObject body and returns a UserInfoVo.
     */
    @POST("/app/mp/mpLogin")
    suspend fun mpLogin(@Body requestBody: JsonObject): BaseResponse<UserInfoVo>

    //添加收藏
    @POST("/app/mediaOperation/addFavorites")
    suspend fun addFavorites(@Body requestBody: JsonObject): BaseResponse<Boolean>

    //查询收藏列表
    @POST("/app/mediaOperation/queryMediaFavoritesList")
    suspend fun queryMediaFavoritesList(@Body requestBody: JsonObject): BaseResponse<CollectInfoListVo>

    //取消收藏
    @POST("/app/mediaOperation/cancelFavorites")
    suspend fun cancelFavorites(@Body requestBody: JsonObject): BaseResponse<Boolean>

    //保存下载记录
    @POST("/app/mediaOperation/addDownloadHistory")
    suspend fun addDownloadHistory(@Body requestBody: JsonObject): BaseResponse<Boolean>

    //查询下载列表
    @POST("/app/mediaOperation/queryDownloadHistoryList/v2")
    suspend fun queryDownloadHistoryList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<DownloadRecordVo>

    /**
     *  通过设备编号查询设备登录用户列表
     */
    @GET("/app/common/getDeviceLoginUserList")
    suspend fun getDeviceLoginUserList(@Query("sn") sn: String): BaseResponse<ArrayList<AccountVo>>

    //获取可以购买的会员套餐
    @POST("/app/member/memberSubsPlan")
    suspend fun getMemberSubsPlan(): BaseResponse<ArrayList<VipTypeVo>>

    /**
     *  获取课程的购买价格
     */
    @POST("/app/order/courseBuyPrice/{number}")
    suspend fun getCourseBuyPrice(@Path("number") number: String): BaseResponse<BuyCourPriceVo>

    /**
     * 获取微信个人信息
     */
    @POST("/app/wx/getUserInfo")
    suspend fun getWxUserInfo(): BaseResponse<UserInfoVo>

    /**
     * 查询订单列表
     */
    @POST("/app/order/queryOrderList")
    suspend fun queryOrderList(@Body requestBody: JsonObject): BaseResponse<OrderInfoListVo>

    /**
     * 获取订单支付状态
     */
    @POST("/app/order/orderPayStatus")
    suspend fun getOrderPayStatus(@Body requestBody: JsonObject): BaseResponse<PayState>

    /**
     * 获取设备信息
     */
    @POST("/app/common/device")
    suspend fun getDeviceInfo(@Body requestBody: JsonObject): BaseResponse<DevicesVo>

    /**
     * 反馈意见列表
     */
    @GET("/app/mediaFeedback/queryMediaFeeback")
    suspend fun queryMediaFeedback(
        @Query("pageNum") pageNumber: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<FeedBackListVo>

    /**
     * 登出账号
     */
    @POST("/app/sms/logout")
    suspend fun logout(): BaseResponse<Boolean>

    /**
     * 手机登录二维码
     */
    @POST("/app/sms/loginPage")
    suspend fun getPhoneLoginQrCode(): BaseResponse<PhoneLoginQrCodeVo>


    //获取设备通知消息
    @GET("/app/common/getDeviceNotice")
    suspend fun getDeviceNotice(): BaseResponse<NotificationVo>


    /**
     *  通用检查更新接口
     * @param appKey String 应用标识
     * @param versionName String 当前客户端版本号
     * @param mac String 设备 MAC 地址
     * @param customerCode String 客户端定制版标识
     * @param model String 设备型号
     * @return CommonResponse<AppUpdate>
     */
    @FormUrlEncoded
    @POST("client/app/update")
    suspend fun checkAppUpdate(
        @Field("appKey") appKey: String,
        @Field("versionName") versionName: String,
        @Field("mac") mac: String,
        @Field("customerCode") customerCode: String,
        @Field("model") model: String
    ): CommonResponse<AppUpdate>

    //保存乐谱演奏得分
    @POST("/app/musicScorePlayScore/add")
    suspend fun addPlayScore(@Body requestBody: JsonObject): BaseResponse<Boolean>

    /**
     * 上传设备日志
     * @param file MultipartBody.Part 文件
     * @param macParams RequestBody MAC 地址
     * @param deviceId RequestBody 设备ID
     * @return BaseResponse<Boolean>
     */
    @Multipart
    @POST("/app/common/deviceLog")
    suspend fun uploadDeviceLog(
        @Part file: MultipartBody.Part,
        @Part("mac") macParams: RequestBody,
        @Part("deviceId") deviceId: RequestBody
    ): BaseResponse<Boolean>

    /**
     * 提交反馈意见
     */
    @POST("/app/mediaFeedback/createFeedback")
    suspend fun createFeedback(@Body requestBody: JsonObject): BaseResponse<Boolean>

}
