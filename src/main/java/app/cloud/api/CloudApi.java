package app.cloud.api;

import app.cloud.model.CloudAccountInfo;
import app.cloud.model.EncryptionType;

import app.net.response.ApiResponse2;
import app.net.response.ApiResult;
import app.net.response.BaseResponse;

import f.a.k_2;

import k.y;

import n.z.f_2;
import n.z.l_2;
import n.z.o_2;
import n.z.q;
import n.z.t;

/**
 * Cloud account endpoints. Most of them take the same identity query parameters: token,
 * accountType, accountId, uid, appVer, language and region.
 */
public interface CloudApi {
    @f_2("/api/cloud/queryList/v2")
    k_2<ApiResult<CloudAccountInfo>> queryAccounts(@t("token") String token, @t("accountType") int accountType, @t("accountId") long accountId, @t("uid") String uid, @t("site") String site, @t("cid") long cid, @t("acct") String acct, @t("includeLogin") int includeLogin, @t("appVer") int appVer, @t("language") String language, @t("region") String region);

    /**
     * Uses the same path as queryAccounts but sends no cid or acct.
     */
    @f_2("/api/cloud/queryList/v2")
    k_2<ApiResult<CloudAccountInfo>> queryAccountsBrief(@t("token") String token, @t("accountType") int accountType, @t("accountId") long accountId, @t("uid") String uid, @t("site") String site, @t("includeLogin") int includeLogin, @t("appVer") int appVer, @t("language") String language, @t("region") String region);

    @f_2("/api/cloud/reg/v2")
    k_2<ApiResponse2<CloudAccountInfo>> registerAccount(@t("token") String token, @t("accountType") int accountType, @t("accountId") long accountId, @t("uid") String uid, @t("site") String site, @t("acct") String acct, @t("acctAlias") String acctAlias, @t("loginType") EncryptionType loginType, @t("loginId") String loginId, @t("loginKey") String loginKey, @t("appVer") int appVer, @t("language") String language, @t("region") String region);

    @f_2("/api/cloud/delacct/v2")
    k_2<BaseResponse> deleteAccount(@t("token") String token, @t("accountType") int accountType, @t("accountId") long accountId, @t("uid") String uid, @t("site") String site, @t("cid") long cid, @t("appVer") int appVer, @t("language") String language, @t("region") String region);

    @f_2("/api/cloud/delAllAcct/v1")
    k_2<BaseResponse> deleteAllAccounts(@t("token") String token, @t("accountType") int accountType, @t("accountId") long accountId, @t("uid") String uid, @t("appVer") int appVer, @t("did") String did);

    /**
     * A multipart POST: the package travels in the part and the activation code is sent as a query
     * value.
     */
    @l_2
    @o_2("/api/cloud/importResPkg/v2")
    k_2<ApiResult<CloudAccountInfo>> importResourcePackage(@q y.b_2 part, @t("token") String token, @t("accountType") int accountType, @t("accountId") long accountId, @t("actCode") String actCode, @t("uid") String uid, @t("appVer") int appVer, @t("language") String language, @t("region") String region);

    @f_2("/api/cloud/refresh/v2")
    k_2<ApiResponse2<CloudAccountInfo>> refreshAccount(@t("token") String token, @t("accountType") int accountType, @t("accountId") long accountId, @t("uid") String uid, @t("site") String site, @t("cid") long cid, @t("acct") String acct, @t("appVer") int appVer, @t("language") String language, @t("region") String region);

    /**
     * cids and pkgIds are passed as plain strings, with no identity parameters.
     */
    @f_2("/api/cloud/refresh/v3")
    k_2<BaseResponse> refreshResources(@t("cids") String cids, @t("pkgIds") String pkgIds, @t("refreshType") int refreshType);
}
