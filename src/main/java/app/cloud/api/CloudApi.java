/*
 * Declares the Retrofit HTTP endpoints for cloud accounts: listing, registering, refreshing and
 * deleting accounts, importing a resource package and refreshing resources. Each method returns an
 * RxJava Observable, which under Retrofit's RxJava adapter sends the request only when subscribed.
 * Most calls repeat the same identity query parameters (token, accountType, accountId, uid) along
 * with appVer, language and region, all of them sent in the URL query string.
 */
package app.cloud.api;

import app.cloud.model.CloudAccountInfo;
import app.cloud.model.EncryptionType;

import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CloudApi {
    @GET("/api/cloud/queryList/v2")
    Observable<ApiResult<CloudAccountInfo>> queryAccounts(@Query("token") String token, @Query("accountType") int accountType, @Query("accountId") long accountId, @Query("uid") String uid, @Query("site") String site, @Query("cid") long cid, @Query("acct") String acct, @Query("includeLogin") int includeLogin, @Query("appVer") int appVer, @Query("language") String language, @Query("region") String region);

    @GET("/api/cloud/queryList/v2")
    Observable<ApiResult<CloudAccountInfo>> queryAccountsBrief(@Query("token") String token, @Query("accountType") int accountType, @Query("accountId") long accountId, @Query("uid") String uid, @Query("site") String site, @Query("includeLogin") int includeLogin, @Query("appVer") int appVer, @Query("language") String language, @Query("region") String region);

    /**
     * loginType is an enum, so Retrofit's string conversion turns it into query text.
     */
    @GET("/api/cloud/reg/v2")
    Observable<ApiResponse2<CloudAccountInfo>> registerAccount(@Query("token") String token, @Query("accountType") int accountType, @Query("accountId") long accountId, @Query("uid") String uid, @Query("site") String site, @Query("acct") String acct, @Query("acctAlias") String acctAlias, @Query("loginType") EncryptionType loginType, @Query("loginId") String loginId, @Query("loginKey") String loginKey, @Query("appVer") int appVer, @Query("language") String language, @Query("region") String region);

    @GET("/api/cloud/delacct/v2")
    Observable<BaseResponse> deleteAccount(@Query("token") String token, @Query("accountType") int accountType, @Query("accountId") long accountId, @Query("uid") String uid, @Query("site") String site, @Query("cid") long cid, @Query("appVer") int appVer, @Query("language") String language, @Query("region") String region);

    /**
     * Unlike the other calls it sends a did value and has no site, language or region.
     */
    @GET("/api/cloud/delAllAcct/v1")
    Observable<BaseResponse> deleteAllAccounts(@Query("token") String token, @Query("accountType") int accountType, @Query("accountId") long accountId, @Query("uid") String uid, @Query("appVer") int appVer, @Query("did") String did);

    /**
     * Multipart POST: the package travels as the single body part, while every other value still
     * goes in the query string.
     */
    @Multipart
    @POST("/api/cloud/importResPkg/v2")
    Observable<ApiResult<CloudAccountInfo>> importResourcePackage(@Part MultipartBody.Part part, @Query("token") String token, @Query("accountType") int accountType, @Query("accountId") long accountId, @Query("actCode") String actCode, @Query("uid") String uid, @Query("appVer") int appVer, @Query("language") String language, @Query("region") String region);

    @GET("/api/cloud/refresh/v2")
    Observable<ApiResponse2<CloudAccountInfo>> refreshAccount(@Query("token") String token, @Query("accountType") int accountType, @Query("accountId") long accountId, @Query("uid") String uid, @Query("site") String site, @Query("cid") long cid, @Query("acct") String acct, @Query("appVer") int appVer, @Query("language") String language, @Query("region") String region);

    /**
     * Carries only cids, pkgIds and refreshType and returns a plain BaseResponse.
     */
    @GET("/api/cloud/refresh/v3")
    Observable<BaseResponse> refreshResources(@Query("cids") String cids, @Query("pkgIds") String pkgIds, @Query("refreshType") int refreshType);
}
