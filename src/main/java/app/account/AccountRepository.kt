/*
 * Declares the account operations: profile and device registration, child lock, device login by QR
 * code, credential binding, and clearing of local data. Each result arrives as an RxJava Single
 * that emits one value or an error.
 */
package app.account

import io.reactivex.rxjava3.core.Single
import app.credential.CredentialModel
import app.childlock.ChildLock
import app.childlock.QRCode
import app.model2.UserProfile
import retrofit2.Response

interface AccountRepository {

    fun deleteAccount(): Single<Any>

    fun fetchChildLock(): Single<ChildLock>

    /**
     * accessToken defaults to null, so callers may omit it; the implementation passes it unchanged
     * to the API client.
     */
    fun fetchProfile(accessToken: String? = null): Single<UserProfile>

    fun registerDevice(
        accessToken: String,
        refreshToken: String,
        macAddress: String,
        facId: String,
        packageName: String,
        signature: String,
        appId: String,
    ): Single<UserProfile>

    fun bindNonVipAccount(accessToken: String, appId: String): Single<Any>

    fun verifyPin(pin: String): Single<Response<Void>>

    /**
     * Both arguments are nullable and are forwarded as given, so a caller can send just one of
     * them.
     */
    fun updateChildLock(pin: String?, enabled: Boolean?): Single<ChildLock>

    fun deviceLogin(): Single<QRCode>

    fun syncAccount(): Single<Unit>

    fun bindDevice(userCode: String, token: String): Single<UserProfile>

    fun clearCredentials(): Single<Unit>

    fun requestDeviceCode(userCode: String, token: String): Single<CredentialModel>

    fun loadUserCredential(userId: String): Single<Boolean>

    fun isCodeBoundTo(userCode: String, token: String, userId: String): Single<Boolean>

}
