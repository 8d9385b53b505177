/*
 * Declares the account server calls as RxJava Singles that run nothing until subscribed.
 * AccountApiClientImpl answers each call with one Retrofit request, so a failed request or a
 * refused reply shows up as the Single's error.
 */
package account

import app.credential.CredentialModel
import app.subscription3.ApiTopMsoFastLogin
import app.subscription3.PairResponse
import app.subscription3.ProfileResponse
import app.subscription3.TimeRangeResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

/**
 * The account server as AccountRepository sees it: device login, profile and child lock.
 */
interface AccountApiClient {

    fun deleteAccount(): Single<Any>

    fun fetchChildLock(): Single<PairResponse>

    fun fetchProfile(accessToken: String?): Single<ProfileResponse>

    fun registerDevice(
        accessToken: String,
        refreshToken: String,
        macAddress: String,
        facId: String,
        packageName: String,
        signature: String,
        appId: String,
    ): Single<ApiTopMsoFastLogin>

    fun bindNonVipAccount(accessToken: String, appId: String): Single<Any>

    /**
     * Returns the raw Retrofit Response, so the caller reads the status code itself and a refused
     * PIN does not fail the Single.
     */
    fun verifyPin(pin: String): Single<Response<Void>>

    fun updateChildLock(pin: String?, enabled: Boolean?): Single<PairResponse>

    fun deviceLogin(): Single<TimeRangeResponse>

    fun requestDeviceCode(userCode: String, token: String): Single<CredentialModel>
}
