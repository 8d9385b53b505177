/*
 * Declares Retrofit endpoints for account, profile, child-lock and device-login calls. Each call
 * returns an RxJava Single that emits one result or one error.
 */
package app.account.api

import app.api.body.BindingAccessBody
import app.api.body.ChildLockBody
import app.api.body.ChildLockVerifyBody
import app.api.body.CheckUserStatusBody
import app.api.body.DeviceRegisterBody
import app.subscription3.ApiTopMsoFastLogin
import app.subscription3.PairResponse
import app.subscription3.ProfileResponse
import app.subscription3.TimeRangeResponse
import app.network.ApiResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST

interface AccountApi {
    @DELETE("/account")
    fun deleteAccount(): Single<Any>

    /**
     * The caller supplies the Authorization header value on each call.
     */
    @GET("/account/profile")
    fun fetchProfile(
        @Header("Authorization") authorization: String
    ): Single<ProfileResponse>

    @GET("/account/child-lock")
    fun fetchChildLock(): Single<PairResponse>

    @PATCH("/account/child-lock")
    fun updateChildLock(
        @Body body: ChildLockBody
    ): Single<PairResponse>

    @POST("/auth/device/login")
    fun deviceLogin(): Single<ApiResponse<TimeRangeResponse>>

    @POST("/auth/device/topmso/fast-login")
    fun fastLogin(
        @Body body: DeviceRegisterBody
    ): Single<ApiTopMsoFastLogin>

    /**
     * Because the raw body is wrapped in Response, non-2xx replies arrive as values rather than
     * errors, so callers must check the status code and read the body themselves.
     */
    @POST("/auth/device/status")
    fun queryDeviceStatus(
        @Body body: CheckUserStatusBody
    ): Single<Response<ResponseBody>>

    @POST("/auth/device/topmso/non-vip-binding")
    fun bindNonVipAccount(
        @Body body: BindingAccessBody
    ): Single<Any>

    /**
     * Response<Void> carries only the status and headers; non-2xx results are emitted, not thrown,
     * so callers judge success from the status code.
     */
    @POST("/account/child-lock/verify")
    fun verifyChildLock(
        @Body body: ChildLockVerifyBody
    ): Single<Response<Void>>
}
