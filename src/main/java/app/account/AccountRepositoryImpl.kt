/*
 * Implements AccountRepository by calling the account API client, converting its response types
 * into model objects with the private extension properties, and storing credentials and profiles
 * in the database. registerDevice and bindDevice first save a credential and then call
 * fetchProfile with its access token. fetchProfile converts the response, stores the profile and
 * then hands it to the event tracker. loadUserCredential reads a stored credential and reruns
 * fetchProfile with it. syncAccount and clearCredentials erase local tables inside
 * Single.fromCallable, so their database work runs only when the Single is subscribed.
 */
package app.account

import io.reactivex.rxjava3.core.Single
import analytics2.EventTracker
import account.AccountApiClient
import app.credential.CredentialModel
import app.childlock.ChildLock
import app.childlock.QRCode
import app.billing.api.ApiDramaDetail
import app.billing.api.BrandResponse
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
import app.androidext.getJwtExpiry
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import retrofit2.Response

class AccountRepositoryImpl(
    accountApiClient: AccountApiClient,
    db: BriveTecDatabase,
    amplitudeTracker: EventTracker,
) : AccountRepository {

    private val apiClient = accountApiClient
    private val database = db
    private val tracker = amplitudeTracker

    /**
     * These converters replace null text fields with defaults, so the built entities hold no null
     * strings.
     */
    private val TagResponse.providerEntity: UserIdentityProvider
        get() = UserIdentityProvider(
            providerUserId ?: "",
            provider ?: "",
            email ?: ""
        )

    /**
     * The receiver itself is nullable, so a missing brand still yields an Item, with id 0. Its
     * packageDetail goes through the null-tolerant posterEntity.
     */
    private val BrandResponse?.brandEntity: Item
        get() = Item(
            this?.id ?: 0,
            this?.name ?: "",
            this?.packageDetail.posterEntity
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
            this?.type ?: "",
            this?.description ?: "",
            this?.thumbUrl ?: ""
        )

    /**
     * A null gender becomes -1. A missing subscription stays null. Null ownership or provider
     * lists become empty ArrayLists, so the profile always has mutable lists.
     */
    private val ProfileResponse.profileEntity: UserProfile
        get() = UserProfile(
            userId ?: "",
            nickname ?: "",
            gender ?: -1,
            birthday ?: "",
            avatarUrl ?: "",
            phoneNumber ?: "",
            email ?: "",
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
     * Both times are multiplied by 1000L, so 90 becomes 90000. The Long literal makes the product
     * a Long even when the fields are Int.
     */
    private val TimeRangeResponse.qrCode: QRCode
        get() = QRCode(
            code ?: "",
            url ?: "",
            createdAt * 1000L,
            expiredAt * 1000L
        )

    /**
     * A null expiredAt becomes 0L.
     */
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
            expiredAt?.time ?: 0L,
            autoRenew
        )

    /**
     * Credentials built here always pass false as the last argument.
     */
    private val ApiTopMsoFastLoginData.credentialModel: CredentialModel
        get() = CredentialModel(
            accountId,
            refreshToken,
            tokenType,
            accessToken,
            scope,
            false
        )

    override fun deleteAccount(): Single<Any> {
        return apiClient.deleteAccount()
    }

    override fun fetchChildLock(): Single<ChildLock> {
        return apiClient.fetchChildLock().map { ChildLock(it.enabled, it.pin) }
    }

    /**
     * The steps run in order: convert, store, then track. If saveProfile throws, the Single fails
     * and the tracker is never called.
     */
    override fun fetchProfile(accessToken: String?): Single<UserProfile> {
        return apiClient.fetchProfile(accessToken)
            .map { it.profileEntity }
            .map {
                saveProfile(it)
                it
            }
            .map {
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
    ): Single<UserProfile> {
        // The credential is stored before the profile request. fetchProfile takes the token from
        // the response, not from the stored row.
        return apiClient.registerDevice(accessToken, refreshToken, macAddress, facId, packageName, signature, appId)
            .map {
                saveCredential(it.data.credentialModel)
                it
            }
            .flatMap { fetchProfile(it.data.accessToken) }
    }

    override fun bindNonVipAccount(accessToken: String, appId: String): Single<Any> {
        return apiClient.bindNonVipAccount(accessToken, appId)
    }

    override fun verifyPin(pin: String): Single<Response<Void>> {
        return apiClient.verifyPin(pin)
    }

    override fun updateChildLock(pin: String?, enabled: Boolean?): Single<ChildLock> {
        return apiClient.updateChildLock(pin, enabled).map { ChildLock(it.enabled, it.pin) }
    }

    override fun deviceLogin(): Single<QRCode> {
        return apiClient.deviceLogin().map { it.qrCode }
    }

    // Wipes the locally stored account data in a single transaction.
    override fun syncAccount(): Single<Unit> {
        return Single.fromCallable {
            database.runInTransaction(Runnable {
                database.getSettingDao().clear()
                database.getChannelDao().clearEpisodes()
                // The current user id is read before the profiles are cleared below. Favorites and
                // user rows are deleted only when a current profile exists.
                val userId = database.getProfileDao().getCurrentProfile()?.id
                if (userId != null) {
                    database.getFavoriteDao().deleteFavorites(userId)
                    database.getUserDao().deleteByUserId(userId)
                }
                database.getProfileDao().clearProfiles()
                database.getPlaylistDao().clearAll()
                database.getTokenDao().clearSync()
            })
        }
    }

    override fun bindDevice(userCode: String, token: String): Single<UserProfile> {
        return apiClient.requestDeviceCode(userCode, token)
            .map {
                saveCredential(it)
                it
            }
            .flatMap { fetchProfile(it.accessToken) }
    }

    override fun clearCredentials(): Single<Unit> {
        // Unlike syncAccount, this clears a single DAO and opens no transaction.
        return Single.fromCallable {
            database.getPlaylistDao().clearAll()
        }

    }

    override fun requestDeviceCode(userCode: String, token: String): Single<CredentialModel> {
        // Returns the credential without saving it, unlike bindDevice.
        return apiClient.requestDeviceCode(userCode, token)

    }

    // Refreshes the profile with the stored credential of the user, then marks the stored profile as last used.
    override fun loadUserCredential(userId: String): Single<Boolean> {
        return Single.fromCallable<UserCredential> {
            var credential: UserCredential? = null
            // Making the credential current and the read run in one transaction, so both see the same state.
            // If no row exists, credential stays null and the Single fails.
            database.runInTransaction(Runnable {
                if (database.getPlaylistDao().hasCredential(userId)) {
                    credential = database.getPlaylistDao().findByUserId(userId)
                }
            })
            credential!!
        }
            .flatMap { credential ->
                if (credential.accessToken.isNotBlank()) {
                    fetchProfile(credential.accessToken).flatMap {
                        Single.fromCallable {
                            // The row is touched only after fetchProfile succeeds, and
                            // fetchProfile itself writes a profile first.
                            database.getProfileDao().touchProfile(userId)
                            true
                        }
                    }
                } else {
                    Single.just(false)
                }
            }
    }

    override fun isCodeBoundTo(
        userCode: String,
        token: String,
        userId: String,
    ): Single<Boolean> {
        // The parameter userId is non-null, so a response with a null userId gives false.
        return apiClient.requestDeviceCode(userCode, token).map { it.userId == userId }
    }

    private fun toCredentialEntity(credential: CredentialModel): UserCredential {
        // Null fields become empty strings, and each token's expiry is read from the token with
        // getJwtExpiry.
        val userId = credential.userId ?: ""
        val accessToken = credential.accessToken ?: ""
        val accessTokenExpiresAt = accessToken.getJwtExpiry()
        val bearerToken = credential.bearerToken ?: ""
        val bearerTokenExpiresAt = bearerToken.getJwtExpiry()
        // Whole seconds, e.g. 1234567 ms gives 1234. The same value fills both updateTimestamp and
        // createTimestamp, so a new row starts with them equal.
        val seconds = System.currentTimeMillis() / 1000
        return UserCredential(
            userId = userId,
            accessToken = accessToken,
            accessTokenExpiresAt = accessTokenExpiresAt,
            bearerToken = bearerToken,
            bearerTokenExpiresAt = bearerTokenExpiresAt,
            updateTimestamp = seconds,
            createTimestamp = seconds,
            isCurrent = true
        )
    }

    private fun saveCredential(credential: CredentialModel) {
        // Every credential saved this way is stored with isCurrent set to true.
        insertCredential(toCredentialEntity(credential))
    }

    private fun insertCredential(credential: UserCredential) {
        database.getPlaylistDao().insertCredential(credential)
    }

    private fun saveProfile(profile: UserProfile) {
        // Called from fetchProfile for every successful profile response.
        database.getProfileDao().insertProfile(profile)
    }

}
