package app.account

import Nf.p_2
import analytics2.EventTracker
import app.api.AccountApiClient
import app.credential.CredentialModel
import app.childlock.ChildLock
import app.childlock.QRCode
import app.drama.ApiDramaDetail
import app.drama.BrandResponse
import app.model2.Item
import app.model2.Ownership
import app.model2.Package
import app.model2.Subscription
import app.model2.UserCredential
import app.model2.UserIdentityProvider
import app.model2.UserProfile
import app.subscription3.ApiSubscription
import app.subscription3.ApiTopMsoFastLoginData
import app.subscription3.ItemResponse
import app.subscription3.ProfileResponse
import app.subscription3.TagResponse
import app.subscription3.TimeRangeResponse
import app.util.getJwtExpiry
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import zh.y_2

class AccountRepositoryImpl(
    accountApiClient: AccountApiClient,
    db: BriveTecDatabase,
    amplitudeTracker: EventTracker,
) : AccountRepository {

    private val apiClient = accountApiClient
    private val database = db
    private val tracker = amplitudeTracker

    private val TagResponse.providerEntity: UserIdentityProvider
        get() = UserIdentityProvider(
            provider ?: "",
            providerUserId ?: "",
            email ?: ""
        )

    /**
     * The receiver may be null; a missing brand yields id 0 with empty strings and an empty
     * poster.
     */
    private val BrandResponse?.brandEntity: Item
        get() = Item(
            this?.id ?: 0,
            this?.name ?: "",
            this?.detail.posterEntity
        )

    private val ItemResponse.ownershipEntity: Ownership
        get() = Ownership(
            id,
            name ?: "",
            type ?: "",
            startedAt,
            expiredAt,
            brand.brandEntity
        )

    private val ApiDramaDetail?.posterEntity: Package
        get() = Package(
            this?.id ?: 0,
            this?.name ?: "",
            this?.posterUrl ?: "",
            this?.coverUrl ?: "",
            this?.description ?: ""
        )

    /**
     * Missing text fields become empty strings, a missing gender becomes -1, and null lists become
     * empty lists. The subscription alone stays null.
     */
    private val ProfileResponse.profileEntity: UserProfile
        get() = UserProfile(
            userId ?: "",
            nickname ?: "",
            gender ?: -1,
            email ?: "",
            phoneNumber ?: "",
            avatarUrl ?: "",
            birthday ?: "",
            isVerified,
            isSubscriber,
            subscription?.subscriptionEntity,
            ownerships.orEmpty().mapTo(ArrayList()) {
                it.ownershipEntity
            },
            identityProviders.orEmpty().mapTo(ArrayList()) { tag ->
                tag.providerEntity
            }
        )

    /**
     * Both timestamps are multiplied by 1000, so 90 becomes 90000.
     */
    private val TimeRangeResponse.qrCode: QRCode
        get() = QRCode(
            code ?: "",
            url ?: "",
            createdAt * 1000L,
            expiredAt * 1000L
        )

    private val ApiSubscription.subscriptionEntity: Subscription
        get() = Subscription(
            id ?: "",
            planId ?: "",
            planName ?: "",
            status ?: "",
            platform ?: "",
            paymentMethod ?: "",
            price ?: "",
            currency ?: "",
            orderId ?: "",
            expiredAt,
            autoRenew
        )

    private val ApiTopMsoFastLoginData.credentialModel: CredentialModel
        get() = CredentialModel(
            userId,
            refreshToken,
            tokenType,
            accessToken,
            scope,
            false
        )

    override fun fetchStatus(): p_2<Any> {
        return apiClient.fetchStatus()
    }

    override fun fetchLinkedDevices(): p_2<ChildLock> {
        // Only the enabled flag and pin are kept from the response.
        return apiClient.fetchLinkedDevices().s { ChildLock(it.enabled, it.pin) }
    }

    override fun fetchProfile(accessToken: String?): p_2<UserProfile> {
        return apiClient.fetchProfile(accessToken)
            .s { it.profileEntity }
            .s {
                // The profile is saved before the tracker sees it, so tracking runs only after the
                // local write.
                saveProfile(it)
                it
            }
            .s {
                tracker.setUserProfile(it)
                it
            }
    }

    override fun registerDevice(
        accessToken: String,
        refreshToken: String,
        macAddress: String,
        facId: String,
        packageName: String,
        signature: String,
        appId: String,
    ): p_2<UserProfile> {
        // The credential is stored before the profile is fetched, and its fresh access token is
        // passed explicitly to fetchProfile.
        return apiClient.registerDevice(accessToken, refreshToken, macAddress, facId, packageName, signature, appId)
            .s {
                saveCredential(it.data.credentialModel)
                it
            }
            .p { fetchProfile(it.data.accessToken) }
    }

    override fun revokeAccess(accessToken: String, appId: String): p_2<Any> {
        return apiClient.revokeAccess(accessToken, appId)
    }

    override fun verifyPin(pin: String): p_2<y_2<Void>> {
        return apiClient.verifyPin(pin)
    }

    override fun fetchDeviceList(invitationCode: String?, includeAll: Boolean?): p_2<ChildLock> {
        return apiClient.fetchDeviceList(invitationCode, includeAll).s { ChildLock(it.enabled, it.pin) }
    }

    override fun fetchSubscription(): p_2<QRCode> {
        return apiClient.fetchSubscription().s { it.qrCode }
    }

    // Wipes the locally stored account data in a single transaction.
    override fun syncAccount(): p_2<Unit> {
        return p_2.q {
            database.runInTransaction(Runnable {
                database.getSettingDao().clear()
                database.getChannelDao().clear()
                // The user id must be read before the profile table is cleared below. Otherwise
                // favorite and user rows would never be deleted. With no stored profile, those
                // rows are left as they are.
                val userId = database.getProfileDao().getProfile()?.userId
                if (userId != null) {
                    database.getFavoriteDao().delete(userId)
                    database.getUserDao().delete(userId)
                }
                database.getProfileDao().clear()
                database.getCredentialDao().deleteAll()
                database.getTokenDao().clear()
            })
        }
    }

    override fun bindDevice(userCode: String, token: String): p_2<UserProfile> {
        // Same request as requestDeviceCode, but here the result is persisted and followed by a
        // profile fetch.
        return apiClient.requestDeviceCode(userCode, token)
            .s {
                saveCredential(it)
                it
            }
            .p { fetchProfile(it.accessToken) }
    }

    override fun clearCredentials(): p_2<Unit> {
        return p_2.q {
            // Only credentials are cleared; profile and token tables are untouched.
            database.getCredentialDao().clear()
        }

    }

    override fun requestDeviceCode(userCode: String, token: String): p_2<CredentialModel> {
        return apiClient.requestDeviceCode(userCode, token)

    }

    // Refreshes the profile with the stored credential of the user, then removes the stored profile row.
    override fun loadUserCredential(userId: String): p_2<Boolean> {
        return p_2.q<UserCredential> {
            var credential: UserCredential? = null
            // The existence check and the read run in one transaction, so both see the same state.
            // If no row exists, credential stays null.
            database.runInTransaction(Runnable {
                if (database.getCredentialDao().exists(userId)) {
                    credential = database.getCredentialDao().getCredential(userId)
                }
            })
            credential
        }
            .p { credential ->
                if (credential.accessToken.isNotBlank()) {
                    fetchProfile(credential.accessToken).p {
                        p_2.q {
                            // The row is deleted only after fetchProfile succeeds, and
                            // fetchProfile itself writes a profile first.
                            database.getProfileDao().delete(userId)
                            true
                        }
                    }
                } else {
                    p_2.r(false)
                }
            }
    }

    override fun isCodeBoundTo(
        userCode: String,
        token: String,
        userId: String,
    ): p_2<Boolean> {
        // Emits true only when the returned userId equals the given one; nothing is stored.
        return apiClient.requestDeviceCode(userCode, token).s { it.userId == userId }
    }

    private fun toCredentialEntity(credential: CredentialModel): UserCredential {
        // A missing token becomes an empty string before its expiry is parsed.
        val userId = credential.userId ?: ""
        val accessToken = credential.accessToken ?: ""
        val accessTokenExpiresAt = accessToken.getJwtExpiry()
        val bearerToken = credential.bearerToken ?: ""
        val bearerTokenExpiresAt = bearerToken.getJwtExpiry()
        // Whole seconds, e.g. 1234567 ms gives 1234. The same value fills both updateTime and
        // createdTime, so a new row starts with them equal.
        val seconds = System.currentTimeMillis() / 1000
        return UserCredential(
            userId = userId,
            accessToken = accessToken,
            accessTokenExpiresAt = accessTokenExpiresAt,
            bearerToken = bearerToken,
            bearerTokenExpiresAt = bearerTokenExpiresAt,
            updateTime = seconds,
            createdTime = seconds,
            active = true
        )
    }

    private fun saveCredential(credential: CredentialModel) {
        insertCredential(toCredentialEntity(credential))
    }

    private fun insertCredential(credential: UserCredential) {
        database.getCredentialDao().insert(credential)
    }

    private fun saveProfile(profile: UserProfile) {
        database.getProfileDao().insert(profile)
    }

}
