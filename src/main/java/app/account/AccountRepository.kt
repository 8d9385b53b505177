package app.account

import Nf.p_2
import app.credential.CredentialModel
import app.childlock.ChildLock
import app.childlock.QRCode
import app.model2.UserProfile
import zh.y_2

interface AccountRepository {

    fun fetchStatus(): p_2<Any>

    fun fetchLinkedDevices(): p_2<ChildLock>

    /**
     * accessToken may be omitted, since it defaults to null.
     */
    fun fetchProfile(accessToken: String? = null): p_2<UserProfile>

    fun registerDevice(
        accessToken: String,
        refreshToken: String,
        macAddress: String,
        facId: String,
        packageName: String,
        signature: String,
        appId: String,
    ): p_2<UserProfile>

    fun revokeAccess(accessToken: String, appId: String): p_2<Any>

    fun verifyPin(pin: String): p_2<y_2<Void>>

    fun fetchDeviceList(invitationCode: String?, includeAll: Boolean?): p_2<ChildLock>

    fun fetchSubscription(): p_2<QRCode>

    fun syncAccount(): p_2<Unit>

    fun bindDevice(userCode: String, token: String): p_2<UserProfile>

    fun clearCredentials(): p_2<Unit>

    /**
     * Unlike bindDevice, this stores nothing locally and loads no profile.
     */
    fun requestDeviceCode(userCode: String, token: String): p_2<CredentialModel>

    /**
     * Emits false when the stored credential for userId has a blank access token.
     */
    fun loadUserCredential(userId: String): p_2<Boolean>

    /**
     * Checks who the code resolves to without binding or saving anything.
     */
    fun isCodeBoundTo(userCode: String, token: String, userId: String): p_2<Boolean>

}
