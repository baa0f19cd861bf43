/*
 * Wraps a Retrofit client for the app's server and hands out one shared instance. The constructor
 * builds an OkHttp client whose interceptor adds the signed-in user's uid and token headers, a
 * Jackson mapper that ignores unknown JSON fields, and a Retrofit proxy of Api that uses RxJava
 * adapters. Each public method forwards to the matching Api method and passes the Observable
 * through call, which rejects non-zero codes and sets the threads. Nothing is sent until the
 * returned Observable is subscribed.
 */
package com.selrirex.android.net;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selrirex.android.domain.Area;
import com.selrirex.android.domain.BannerResult;
import com.selrirex.android.domain.BoardBasicInfo;
import com.selrirex.android.domain.BoardDetailInfo;
import com.selrirex.android.domain.CommentDetailInfoResult;
import com.selrirex.android.domain.CommentDetailInfoUserInfoResult;
import com.selrirex.android.domain.ConfigData;
import com.selrirex.android.domain.ListResult;
import com.selrirex.android.domain.ListWithUsersResult;
import com.selrirex.android.domain.LoginInfo;
import com.selrirex.android.domain.LoginResult;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.PostDetailInfoResult;
import com.selrirex.android.domain.ReplyInfoResult;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.domain.ResultSchoolInfo;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.domain.SchoolDynamicResult;
import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.domain.SchoolScheduleResult;
import com.selrirex.android.domain.SchoolSummary;
import com.selrirex.android.domain.UploadFileResult;
import com.selrirex.android.domain.UserDetailInfo;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.jackson.JacksonConverterFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app's server calls. Each call runs on an io thread and answers on the main thread. A result
 * whose code is not 0 reaches onError as a net.BaseResult (code -1: the login is no longer valid);
 * no answer at all reaches it as it failed.
 */
public final class ApiService {
    /**
     * The one setting for the server's address: system property selrirex.api.url, else this
     * machine on port 8080.
     */
    public static final String BASE_URL_PROPERTY = "selrirex.api.url";
    /**
     * Used when the property is unset. Any value set for the property also needs a trailing slash,
     * because Retrofit's baseUrl rejects an address without one.
     */
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /**
     * Set by init, or on first use by getInstance; init replaces any earlier instance, so calls
     * made afterwards go through the new client.
     */
    private static ApiService instance;

    /**
     * A proxy Retrofit builds from Api; each of its methods returns a cold Observable that makes
     * one HTTP request per subscription.
     */
    private final Api api;

    /**
     * The server's paths. Every answer is the result's own JSON with code and msg beside its
     * fields.
     */
    interface Api {
        @GET("config")
        Observable<ConfigData> getConfig();

        /**
         * QueryMap sends each map entry as a query parameter named by its key, so the caller's map
         * decides which parameters go out; Retrofit rejects a null value in the map.
         */
        @GET("areas")
        Observable<ListResult<Area>> getAreas(@QueryMap Map<String, Object> params);

        @GET("schools")
        Observable<ListResult<SchoolBasicInfoResult>> getSchools(@QueryMap Map<String, Object> params);

        @GET("banners")
        Observable<ListResult<BannerResult>> getBanners(@QueryMap Map<String, Object> params);

        /**
         * A single id goes out as one named query parameter, for example schoolId 12 becomes
         * ?schoolId=12.
         */
        @GET("school/info")
        Observable<ResultSchoolInfo> getSchoolInfo(@Query("schoolId") long schoolId);

        @GET("school/dynamics")
        Observable<ListResult<SchoolDynamicResult>> getDynamics(@QueryMap Map<String, Object> params);

        @GET("school/summary")
        Observable<SchoolSummary> getSchoolSummary(@Query("schoolId") long schoolId);

        @GET("school/notices")
        Observable<ListResult<SchoolNoticeResult>> getSchoolNotices(@QueryMap Map<String, Object> params);

        @GET("school/schedule")
        Observable<ListResult<SchoolScheduleResult>> getSchoolSchedule(@QueryMap Map<String, Object> params);

        @GET("boards")
        Observable<ListResult<BoardBasicInfo>> getBoardList(@Query("schoolId") long schoolId);

        @GET("board/info")
        Observable<BoardDetailInfo> getBoardInfo(@Query("boardId") long boardId);

        @GET("board/posts")
        Observable<ListWithUsersResult<PostBasicInfoResult>> getBoardPosts(@QueryMap Map<String, Object> params);

        @GET("posts/latest")
        Observable<ListWithUsersResult<PostBasicInfoResult>> getLatestPosts(@QueryMap Map<String, Object> params);

        @GET("posts/school")
        Observable<ListWithUsersResult<PostBasicInfoResult>> getSchoolPosts(@QueryMap Map<String, Object> params);

        @GET("post/detail")
        Observable<PostDetailInfoResult> getPostDetail(@QueryMap Map<String, Object> params);

        /**
         * FormUrlEncoded POSTs send their fields as a url-encoded form body instead of in the URL;
         * Retrofit allows Field and FieldMap only with this annotation.
         */
        @FormUrlEncoded
        @POST("post/create")
        Observable<PostBasicInfoResult> createPost(@FieldMap Map<String, Object> params);

        /**
         * The answer has only code and msg, so this returns the domain BaseResult, named in full
         * because net.BaseResult, the error type, shares the simple name.
         */
        @FormUrlEncoded
        @POST("post/praise")
        Observable<com.selrirex.android.domain.BaseResult> praisePost(@Field("postId") long postId);

        @FormUrlEncoded
        @POST("comment/send")
        Observable<CommentDetailInfoResult> sendComment(@FieldMap Map<String, Object> params);

        @GET("comment/detail")
        Observable<CommentDetailInfoUserInfoResult> getCommentDetail(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("reply/send")
        Observable<ReplyInfoResult> sendReply(@FieldMap Map<String, Object> params);

        @GET("user/info")
        Observable<UserDetailInfo> getUserInfo(@Query("uid") long uid);

        @GET("user/posts")
        Observable<ListWithUsersResult<PostBasicInfoResult>> getUserPosts(@QueryMap Map<String, Object> params);

        @GET("user/replies")
        Observable<ListWithUsersResult<ReplySource>> getUserReplies(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("user/update")
        Observable<UserDetailInfo> updateUserInfo(@FieldMap Map<String, Object> params);

        /**
         * Sends the four sign-in values as form fields with exactly these names.
         */
        @FormUrlEncoded
        @POST("login")
        Observable<LoginResult> login(@Field("platform") int platform, @Field("openId") String openId,
                @Field("accessToken") String accessToken, @Field("pf") String pf);

        /**
         * The multipart body is sent as given, so the caller builds its parts; there is no
         * FormUrlEncoded because the body is not a form.
         */
        @POST("upload")
        Observable<UploadFileResult> upload(@Body MultipartBody files);
    }

    /**
     * Private so that instances come only from init and getInstance; each build reads the address
     * property at that moment.
     */
    private ApiService() {
        // Every call carries the signed-in user's uid and token, when there is one.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The login is read for each request, not once when the client is built,
                        // so signing in or out takes effect on the next call without rebuilding.
                        LoginInfo login = AppGlobal.getInstance().getLoginInfo();
                        if (login != null) {
                            // header replaces any uid or token header already on the request
                            // instead of adding a second one; with no login the request goes out
                            // unchanged.
                            request = request.newBuilder()
                                    .header("uid", String.valueOf(login.getUid()))
                                    .header("token", String.valueOf(login.getToken()))
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Unknown JSON fields are ignored, so an answer with extra fields still parses into the
        // declared type.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Jackson turns each JSON answer into the declared result type, and the RxJava adapter
        // lets the Api methods return Observables.
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Builds the service against the address set now.
     */
    public static void init(Context context) {
        // Replaces any existing instance, so a changed address property applies to calls made
        // after this.
        instance = new ApiService();
    }

    public static ApiService getInstance() {
        // Builds the service on first use when init was never called.
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * Turns a result with a code other than 0 into a BaseResult error with its code and message;
     * any other failure passes on as it is.
     */
    private static <T extends com.selrirex.android.domain.BaseResult> Observable<T> call(Observable<T> request) {
        // flatMap checks each parsed result before it reaches the subscriber. subscribeOn moves
        // the request and this check onto an io thread, and observeOn delivers both results and
        // errors on the main thread, so subscribers may touch views.
        return request
                .flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(T result) {
                        // Any code other than 0 fails: for example code -1 with msg "login
                        // expired" becomes BaseResult(-1, "login expired"), whose exception
                        // message reads "-1 login expired".
                        if (result.getCode() != 0) {
                            return Observable.error(new BaseResult(result.getCode(), result.getMsg()));
                        }
                        return Observable.just(result);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each wrapper adds only call, so every endpoint gets the same code check and threading.
     */
    public Observable<ConfigData> getConfig() {
        return call(api.getConfig());
    }

    public Observable<ListResult<Area>> getAreas(Map<String, Object> params) {
        return call(api.getAreas(params));
    }

    public Observable<ListResult<SchoolBasicInfoResult>> getSchools(Map<String, Object> params) {
        return call(api.getSchools(params));
    }

    public Observable<ListResult<BannerResult>> getBanners(Map<String, Object> params) {
        return call(api.getBanners(params));
    }

    public Observable<ResultSchoolInfo> getSchoolInfo(long schoolId) {
        return call(api.getSchoolInfo(schoolId));
    }

    public Observable<ListResult<SchoolDynamicResult>> getDynamics(Map<String, Object> params) {
        return call(api.getDynamics(params));
    }

    public Observable<SchoolSummary> getSchoolSummary(long schoolId) {
        return call(api.getSchoolSummary(schoolId));
    }

    public Observable<ListResult<BoardBasicInfo>> getBoardList(long schoolId) {
        return call(api.getBoardList(schoolId));
    }

    public Observable<BoardDetailInfo> getBoardInfo(long boardId) {
        return call(api.getBoardInfo(boardId));
    }

    public Observable<ListWithUsersResult<PostBasicInfoResult>> getBoardPosts(Map<String, Object> params) {
        return call(api.getBoardPosts(params));
    }

    public Observable<ListWithUsersResult<PostBasicInfoResult>> getLatestPosts(Map<String, Object> params) {
        return call(api.getLatestPosts(params));
    }

    public Observable<ListWithUsersResult<PostBasicInfoResult>> getSchoolPosts(Map<String, Object> params) {
        return call(api.getSchoolPosts(params));
    }

    public Observable<ListResult<SchoolNoticeResult>> getSchoolNotices(Map<String, Object> params) {
        return call(api.getSchoolNotices(params));
    }

    public Observable<ListResult<SchoolScheduleResult>> getSchoolSchedule(Map<String, Object> params) {
        return call(api.getSchoolSchedule(params));
    }

    public Observable<PostDetailInfoResult> getPostDetail(Map<String, Object> params) {
        return call(api.getPostDetail(params));
    }

    public Observable<CommentDetailInfoResult> sendComment(Map<String, Object> params) {
        return call(api.sendComment(params));
    }

    public Observable<CommentDetailInfoUserInfoResult> getCommentDetail(Map<String, Object> params) {
        return call(api.getCommentDetail(params));
    }

    public Observable<ReplyInfoResult> sendReply(Map<String, Object> params) {
        return call(api.sendReply(params));
    }

    public Observable<PostBasicInfoResult> createPost(Map<String, Object> params) {
        return call(api.createPost(params));
    }

    /**
     * Success here means only that the code was 0, since the answer carries no other fields.
     */
    public Observable<com.selrirex.android.domain.BaseResult> praisePost(long postId) {
        return call(api.praisePost(postId));
    }

    public Observable<UserDetailInfo> getUserInfo(long uid) {
        return call(api.getUserInfo(uid));
    }

    public Observable<ListWithUsersResult<PostBasicInfoResult>> getUserPosts(Map<String, Object> params) {
        return call(api.getUserPosts(params));
    }

    public Observable<ListWithUsersResult<ReplySource>> getUserReplies(Map<String, Object> params) {
        return call(api.getUserReplies(params));
    }

    public Observable<UserDetailInfo> updateUserInfo(Map<String, Object> params) {
        return call(api.updateUserInfo(params));
    }

    public Observable<LoginResult> login(int platform, String openId, String accessToken, String pf) {
        return call(api.login(platform, openId, accessToken, pf));
    }

    public Observable<UploadFileResult> upload(MultipartBody files) {
        return call(api.upload(files));
    }
}
