/*
 * Keeps an in-memory copy of the first stored user credential, mirrored from a database observer
 * started in the constructor, and hands its tokens to callers. refreshIfNeeded starts a token
 * refresh through the session provider along with a 60-second countdown that blocks another
 * refresh. isRefreshNeeded triggers that refresh when the access token expires within a day.
 * isBusy starts true and is cleared by a database emission or a failed refresh, and
 * awaitBearerToken waits for that. Refresh failures land in lastError, and awaitBearerToken
 * rethrows the three bearer-token exception types.
 */
package com.welsavo.app.brivetec.tv.provider

import logging.Logger
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import provider.AccessTokenProvider
import android.annotation.SuppressLint
import app.model2.UserCredential
import app.network3.OkHttpHelper
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import com.welsavo.app.brivetec.tv.network.exception.BearerTokenExpiredException
import com.welsavo.app.brivetec.tv.network.exception.BearerTokenInvalidException
import com.welsavo.app.brivetec.tv.network.exception.BearerTokenNotInListException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import apierror.ErrorResponse
import session.UserSessionProvider
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class AccessTokenProviderImpl(
    private val tokenRepo: UserSessionProvider,
    private val db: BriveTecDatabase
) : AccessTokenProvider {

    private val TAG = AccessTokenProviderImpl::class.java.simpleName

    /**
     * User id of the loaded credential; when it changes, the refresh countdown is reset.
     */
    private var accountKey: String? = null
    private var accessToken: String = ""
    private var bearerToken: String = ""
    private var issuedAt: Long = 0L
    private var expiresAt: Long = 0L

    private var countdownDisposable: Disposable? = null

    /**
     * Polled by awaitBearerToken, possibly from other threads. It is true from construction until
     * the first token load.
     */
    @Volatile
    private var isBusy: Boolean = true
    /**
     * Is false while the countdown runs, which limits refresh attempts to one per 60 seconds.
     */
    private var canRefresh: Boolean = true
    /**
     * Cleared on each database emission and set only by onRefreshError.
     */
    private var lastError: Throwable? = null

    init {
        // Every emission replaces the cached tokens. The returned Disposable is not kept.
        db.playlistDao.observeAll().subscribe(
            this::onTokensLoaded,
            this::onAccountActivateError
        )
    }

    // Blocks further refreshes for one minute after a refresh has started.
    @Synchronized
    private fun startCountdown() {
        // Only one countdown runs at a time: a live one is left running rather than restarted.
        if (countdownDisposable == null || countdownDisposable?.isDisposed == true) {
            // Ticks every second and completes once 60000 ms have passed, which sets canRefresh
            // back to true. canRefresh turns false as soon as the countdown is subscribed.
            countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .doOnSubscribe(this::onCountdownSubscribed)
                .take(60000L, TimeUnit.MILLISECONDS)
                .doOnComplete(this::onCountdownFinished)
                .subscribe(this::onCountdownTick, this::onCountdownError)
        }
    }

    private fun onCountdownSubscribed(disposable: Disposable) {
        canRefresh = false
    }

    private fun onCountdownFinished() {
        canRefresh = true
    }

    private fun onCountdownTick(t: Long) {
    }

    private fun onCountdownError(e: Throwable) {
        Logger.AppLogger.error(TAG, "Countdown 不應該發生錯誤", e)
    }

    private fun onTokensLoaded(tokens: List<UserCredential>) {
        lastError = null
        tokens.run {
            if (this.isNotEmpty()) {
                this.first().apply {
                    // Switching account discards any running countdown, so the new account can
                    // refresh at once.
                    userId.let { userId ->
                        if (accountKey != userId) {
                            accountKey = userId
                            canRefresh = true
                            countdownDisposable?.dispose()
                        }
                    }
                    this@AccessTokenProviderImpl.accessToken = accessToken
                    this@AccessTokenProviderImpl.bearerToken = bearerToken
                    issuedAt = bearerTokenExpiresAt
                    expiresAt = accessTokenExpiresAt
                }
            } else {
                // An empty table resets everything to the signed-out state. refreshIfNeeded and
                // isRefreshNeeded then do nothing until a credential appears.
                accountKey = null
                accessToken = ""
                bearerToken = ""
                issuedAt = 0
                expiresAt = 0
                canRefresh = true
                countdownDisposable?.dispose()
            }
        }
        // Releases awaitBearerToken. After a successful refresh, this is the only place isBusy is
        // cleared.
        isBusy = false
    }

    private fun onAccountActivateError(e: Throwable) {
        Logger.AppLogger.error(TAG, "Account activate flowable 不應該發生錯誤", e)
    }

    private fun onRefreshSuccess(result: Unit) {
        Logger.AppLogger.debug(TAG, "Access token refreshed.")
    }

    private fun onRefreshError(throwable: Throwable) {
        Logger.AppLogger.error(TAG, "Refresh access token occur exception.", throwable)
        FirebaseCrashlytics.getInstance().recordException(RefreshTokenException(throwable))
        lastError = throwable

        when (throwable) {
            is HttpException -> {
                // Any 4xx status is treated as an invalid bearer token, unless the body below
                // gives a more specific code.
                if (throwable.code() in 400..499) {
                    lastError = BearerTokenInvalidException("Refresh token occur client exception.", throwable)
                }

                val body: String = OkHttpHelper.readResponseBody(throwable.response()?.errorBody()).orEmpty()

                // If the body cannot be parsed, the status-based lastError set above is kept.
                try {
                    val errorResponse = Gson().fromJson(body, ErrorResponse::class.java)
                    val errorMessage = errorResponse.message.orEmpty()
                    val errorCode = errorResponse.code
                    // Known server error codes map to specific bearer-token exceptions. Any other
                    // code keeps the value already chosen from the status.
                    lastError = when (errorCode) {
                        1016, 1017 -> BearerTokenInvalidException(errorMessage)
                        1039 -> BearerTokenExpiredException(errorMessage)
                        1040 -> BearerTokenInvalidException(errorMessage)
                        1041 -> BearerTokenNotInListException(errorMessage)
                        else -> lastError
                    }
                } catch (e: Exception) {
                    Logger.AppLogger.error(TAG, "Refresh access token parser error body occur exception.", e)
                    FirebaseCrashlytics.getInstance().recordException(RefreshTokenParseBodyException(throwable))
                }
            }
            else -> {
                // Do nothing
            }
        }

        // A failure releases waiters right away, unlike a success, which waits for the next
        // database emission.
        isBusy = false
    }

    override fun getAccessToken(): String {
        return accessToken
    }

    /**
     * Polls every 100 ms with no timeout for as long as isBusy stays true.
     */
    override fun awaitBearerToken(): String {
        while (isBusy) {
            Thread.sleep(100)
        }

        // Only the three bearer-token exceptions are rethrown. Other errors, such as a network
        // failure, fall through, and the cached token is returned.
        when (val lastError = lastError) {
            is BearerTokenInvalidException -> throw lastError
            is BearerTokenExpiredException -> throw lastError
            is BearerTokenNotInListException -> throw lastError
        }

        return bearerToken
    }

    @Synchronized
    override fun refreshIfNeeded(): Boolean {
        // Needs a loaded access token, no load or refresh in progress, and no running countdown.
        // For example, a second call within 60 seconds of a started refresh returns false.
        if (canRefresh && isBusy.not() && accessToken.isNotEmpty()) {
            isBusy = true
            startCountdown()
            // retry(1) resubscribes once on error before onRefreshError sees the failure.
            tokenRepo.refreshAccessToken(accessToken)
                .retry(1)
                .subscribe(this::onRefreshSuccess, this::onRefreshError)
            return true
        }
        return false
    }

    override fun isRefreshNeeded(): Boolean {
        // Example: if the token expires 20 hours from now, expiresAt is below now plus 24 hours,
        // so a refresh is attempted.
        val oneDayLater = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
        val isExpiringIn1Day = expiresAt < oneDayLater

        if (accessToken.isNotEmpty() && isExpiringIn1Day) {
            refreshIfNeeded()
            // Returns true whenever a refresh is due, even if refreshIfNeeded declined to start
            // one.
            return true
        }
        return false
    }

    /**
     * Wrappers that label refresh failures when they are reported to Crashlytics.
     */
    class RefreshTokenException(cause: Throwable) : RuntimeException(cause)
    class RefreshTokenParseBodyException(cause: Throwable) : RuntimeException(cause)
}
