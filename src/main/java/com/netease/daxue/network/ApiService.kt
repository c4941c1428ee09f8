/*
 * Declares the app's HTTP endpoints for Retrofit. Each annotated method maps to one server path,
 * binds its arguments as query, path, form or body parameters, and decodes the reply into an
 * ApiBase wrapper around a model type. Every method except reportDaxueAdd is a suspend function;
 * reportDaxueAdd returns a Call that the caller must execute or enqueue itself. The three
 * focus-list methods hit one endpoint and differ only in the type code and the element type
 * decoded. FavoriteRequests and the three default fetchFavorite methods wrap those calls with a
 * fixed page size and a FavoriteType code, so callers pass only the paging cursor.
 */
package com.netease.daxue.network

import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.ApiHomePage
import com.netease.daxue.model.ApiMajorPageModel
import com.netease.daxue.model.ApiSchoolPageModel
import com.netease.daxue.model.ApiSwitchBase
import com.netease.daxue.model.DialogModel
import com.netease.daxue.model.ExamScoreHeaderModel
import com.netease.daxue.model.ExamScoreListModel
import com.netease.daxue.model.FreeTrialNum
import com.netease.daxue.model.Major
import com.netease.daxue.model.MajorSearchCondition
import com.netease.daxue.model.MessageModel
import com.netease.daxue.model.NewsItemModel
import com.netease.daxue.model.School
import com.netease.daxue.model.SchoolSearchConditionModel
import com.netease.daxue.model.SubjectModel
import com.netease.daxue.model.UserModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.HashMap

interface ApiService {

    /**
     * 设置 init
     */
    @POST("/api/front/user/init")
    suspend fun initUser(@QueryMap params: HashMap<String, String>): ApiBase<UserModel>

    /**
     * getUserInfo sends no parameters and decodes into UserModel, the same type initUser and
     * getMyPageInfo return, so code that reads user fields can handle all three replies alike.
     */
    @GET("/api/front/user/getUserInfo")
    suspend fun getUserInfo(): ApiBase<UserModel>

    /**
     * 获取验证码 短信
     */
    @POST("/api/front/user/mobile/sendCode")
    suspend fun sendMobileCode(@Query("mobile") mobile: String): ApiBase<Any>

    /**
     * 绑定手机
     */
    @POST("/api/front/user/mobile/bindMobile")
    suspend fun bindMobile(
        @Query("mobile") mobile: String,
        @Query("code") code: String
    ): ApiBase<Any>

    /**
     * 首页数据
     */
    @GET("/api/front/index/v2")
    suspend fun getHomePage(): ApiBase<ApiHomePage>

    /**
     * 获取提示弹窗
     */
    @GET("/api/front/dialogbox/list")
    suspend fun getDialogList(): ApiBase<List<DialogModel>>

    /**
     *  获取特定时机的提示对话框列表
     */
    @GET("/api/front/dialogbox/list")
    suspend fun getDialogListByTiming(@Query("timing") timing: Int): ApiBase<List<DialogModel>>

    /**
     * 获取试读剩余次数
     */
    @GET("api/front/recommend/index/info")
    suspend fun getRecommendIndexInfo(): ApiBase<FreeTrialNum>

    /**
     * 查看是否可以给学校标记
     *
     * @param batch 批次
     * @param schoolId 学校ID
     */
    @GET("api/front/recommend/check/school")
    suspend fun checkRecommendSchool(
        @Query("schoolId") schoolId: Int,
        @Query("batch") batch: String
    ): ApiBase<Boolean>

    /**
     * 获取设置开关
     *
     * @param version 版本号
     */
    @GET("/api/front/switch/v1/map")
    suspend fun getSwitchMap(@Query("version") version: String): ApiBase<ApiSwitchBase>

    /**
     * 查询我的页面信息
     */
    @GET("/api/front/myPage/info")
    suspend fun getMyPageInfo(): ApiBase<UserModel>

    /**
     * 设置选考科目
     */
    @POST("/api/front/user/object/add")
    suspend fun addUserObject(
        @Query("provinceCode") provinceCode: String,
        @Query("object") obj: String,
        @Query("score") score: String,
        @Query("batch") batch: String
    ): ApiBase<SubjectModel>

    /**
     * 切换批次
     */
    @POST("/api/front/user/object/update/batch")
    suspend fun updateObjectBatch(@Query("batch") batch: String): ApiBase<SubjectModel>

    /**
     * 获取选考科目
     */
    @GET("/api/front/user/object/select/info")
    suspend fun getSelectedObjectInfo(@Query("provinceCode") provinceCode: String): ApiBase<SubjectModel>

    /**
     * 支付
     */
    @POST("/api/front/pay")
    suspend fun payOrder(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiBase<String>

    /**
     * 检测支付状态
     */
    @POST("front/pay/status/check")
    suspend fun checkPayStatus(@QueryMap params: Map<String, String>): ApiBase<Any>

    /**
     * 埋点数据（固定baseUrl + 完整路径）
     */
    @FormUrlEncoded
    @POST("https://report.example/api/cpa/app/reported/add/daxue")
    fun reportDaxueAdd(@FieldMap params: Map<String, String>): Call<ApiBase<Any>>

    /**
     * 等级成绩成绩概览
     */
    @GET("api/front/examScore/getTopChart")
    suspend fun getExamScoreTopChart(): ApiBase<ExamScoreHeaderModel>

    /**
     * 成绩列表
     */
    @GET("api/front/examScore/getExamScoreList")
    suspend fun getExamScoreList(@QueryMap params: Map<String, String>): ApiBase<ExamScoreListModel>

    /**
     * 学校搜索条件
     */
    @GET("/api/front/school/schoolSearchCondition")
    suspend fun getSchoolSearchCondition(): ApiBase<SchoolSearchConditionModel>

    /**
     * 关注
     */
    @GET("/api/front/focus/on")
    suspend fun focusOn(@Query("type") type: Int, @Query("ids") ids: String): ApiBase<Any>

    /**
     * 取消关注
     */
    @GET("/api/front/focus/off")
    suspend fun focusOff(@Query("type") type: Int, @Query("ids") ids: String): ApiBase<Any>

    /**
     * 获取关注的专业列表
     * @param limit 每页限制
     * @param type  关注类型
     * @param focusId 分页ID
     */
    @GET("/api/front/focus/list/{limit}?")
    suspend fun getFocusMajorList(
        @Path("limit") limit: Int,
        @Query("type") type: Int,
        @Query("focusId") focusId: Long?
    ): ApiBase<List<Major>>

    /**
     * 获取关注的新闻列表
     * @param limit 最大长度
     * @param type  关注类型
     * @param focusId 上一页列表最后一个数据
     */
    @GET("/api/front/focus/list/{limit}?")
    suspend fun getFocusNewsList(
        @Path("limit") limit: Int,
        @Query("type") type: Int,
        @Query("focusId") focusId: Long?
    ): ApiBase<List<NewsItemModel>>

    /**
     * 获取关注的学校列表
     * @param limit 最大长度
     * @param type  关注类型
     * @param focusId 上一页列表最后一个数据
     */
    @GET("/api/front/focus/list/{limit}?")
    suspend fun getFocusSchoolList(
        @Path("limit") limit: Long?,
        @Query("type") type: Int,
        @Query("focusId") focusId: Long?
    ): ApiBase<List<School>>

    /**
     * 按收藏类型分页获取收藏列表，每页 20 条
     */
    object FavoriteRequests {
        // Sends limit 20 and FavoriteType.MAJOR.code, and passes focusId through unchanged.
        // Retrofit leaves out a @Query parameter whose value is null, so a first-page call
        // requests /api/front/focus/list/20 with only type set. The service is taken as a
        // parameter so the interface's default methods can hand in this.
        suspend fun fetchFavoriteMajors(service: ApiService, focusId: Long?) =
            service.getFocusMajorList(20, FavoriteType.MAJOR.code, focusId)

        // Same paging as the majors call, but with the ARTICLE code, going through
        // getFocusNewsList so items decode as NewsItemModel.
        suspend fun fetchFavoriteArticles(service: ApiService, focusId: Long?) =
            service.getFocusNewsList(20, FavoriteType.ARTICLE.code, focusId)

        // getFocusSchoolList declares limit as Long?, so the literal 20 here becomes a Long, and
        // the named arguments make each target explicit. Items decode as School.
        suspend fun fetchFavoriteSchools(service: ApiService, focusId: Long?) =
            service.getFocusSchoolList(
                limit = 20,
                type = FavoriteType.SCHOOL.code,
                focusId = focusId
            )
    }

    /**
     * One page of the user's favorites of each type; pass the last item's focusId for the next
     * page, null for the first. Implemented here, not by Retrofit: they call [FavoriteRequests].
     */
    suspend fun fetchFavoriteMajors(focusId: Long? = null): ApiBase<List<Major>> =
        FavoriteRequests.fetchFavoriteMajors(this, focusId)

    /**
     * Omitting focusId gives the default null, which FavoriteRequests forwards unchanged as the
     * cursor, with this as the service.
     */
    suspend fun fetchFavoriteArticles(focusId: Long? = null): ApiBase<List<NewsItemModel>> =
        FavoriteRequests.fetchFavoriteArticles(this, focusId)

    /**
     * As with the other two, a class implementing ApiService inherits this body unless it
     * overrides it, so school pages still go through getFocusSchoolList.
     */
    suspend fun fetchFavoriteSchools(focusId: Long? = null): ApiBase<List<School>> =
        FavoriteRequests.fetchFavoriteSchools(this, focusId)

    /**
     * 留言反馈
     */
    @POST("/api/front/message/v1/coupleBack/send")
    suspend fun sendCoupleBackMessage(@Body body: RequestBody): ApiBase<Any>

    /**
     * 标记全部已读
     */
    @POST("/api/front/message/v1/updateAllMsgToRead")
    suspend fun markAllMessagesRead(): ApiBase<Any>

    /**
     * 删除所有消息
     */
    @POST("/api/front/message/v1/delAllMessage")
    suspend fun deleteAllMessages(): ApiBase<Any>

    /**
     * 获取消息分页
     */
    @GET("/api/front/message/v1/page/{offset}/{limit}")
    suspend fun getMessagePage(
        @Path("offset") offset: Int,
        @Path("limit") limit: Int
    ): ApiBase<List<MessageModel>>

    /**
     * 获取单条消息信息
     *
     * @param msgLogId 消息记录ID
     */
    @GET("/api/front/message/v1/getMessageInfo/")
    suspend fun getMessageInfo(@Query("msgLogId") msgLogId: Long): ApiBase<Int>

    /**
     * 获取未读消息数量
     */
    @GET("/api/front/message/v1/getNotReadListCount")
    suspend fun getUnreadMessageCount(): ApiBase<Int>

    /**
     * 专业搜索条件
     */
    @GET("/api/front/major/base/list")
    suspend fun getMajorSearchConditions(): ApiBase<List<MajorSearchCondition>>

    /**
     * 免费新闻列表
     *
     * @param offset 偏移量
     * @param limit  单页大小
     */
    @GET("/api/front/free/getFreeNewsList/{offset}/{limit}")
    suspend fun getFreeNewsPage(
        @Path("offset") offset: Int,
        @Path("limit") limit: Int
    ): ApiBase<List<NewsItemModel>>

    /**
     * 专业列表
     */
    @GET(" /api/front/major/list/{offset}/{limit}")
    suspend fun getMajorPage(
        @Path("offset") offset: Int,
        @Path("limit") limit: Int,
        @QueryMap params: Map<String, String>
    ): ApiBase<ApiMajorPageModel>

    /**
     * 学校列表
     *
     * @param params 筛选条件
     * @param offset 偏移量
     * @param limit  单页大小
     */
    @GET("/api/front/school/planScore/{offset}/{limit}")
    suspend fun getSchoolPlanScorePage(
        @Path("offset") offset: Int,
        @Path("limit") limit: Int,
        @QueryMap params: Map<String, String>
    ): ApiBase<ApiSchoolPageModel>

    /**
     * 搜索页数据
     */
    @GET("/api/front/school/v2/search/{offset}/{limit}")
    suspend fun searchSchoolPage(
        @Path("offset") offset: Int,
        @Path("limit") limit: Int,
        @QueryMap params: Map<String, String>
    ): ApiBase<ApiSchoolPageModel>

    /**
     * 读取提示
     *
     * @param callback 回调
     */
    @POST("/api/front/dialogbox/read")
    suspend fun readDialog(@Query("callback") callback: String): ApiBase<Any>

    /**
     * 更新考试年份
     */
    @POST("/api/front/user/update/exam/year")
    suspend fun updateExamYear(@Query("year") year: Int): ApiBase<Any>
}
