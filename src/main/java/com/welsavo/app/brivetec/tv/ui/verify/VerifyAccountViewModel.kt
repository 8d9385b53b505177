/*
 * Drives a device sign-in screen: it requests a login code, shows it as a QR bitmap, then checks
 * with the account service whether the code has been bound to the current member. Each cycle
 * begins in fetchQRCode, which publishes Loading, renders the QR, arms a five-second countdown
 * that calls verifyAccount, and arms an expiry timer. When that timer fires, it tears down the
 * countdown and verification and starts a fresh cycle. Screen state is exposed through a StateFlow
 * and one-shot outcomes through a SharedFlow. Rx subscriptions are held in mutable fields so a new
 * cycle or onCleared can cancel the previous ones.
 */
package com.welsavo.app.brivetec.tv.ui.verify

import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.extensions.addTo
import app.partner.feature.MemberManager
import app.watch.QrCodeUtils
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import verification.SceneState
import verification.ViewEvent
import logging.Logger
import resource.ResourceProvider

class VerifyAccountViewModel(
    private val accountRepo: AccountRepository,
    private val memberManager: MemberManager,
    private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    private var countdownDisposable: Disposable? = null
    /**
     * Kept so a failed bind can re-show the same code as a retry state, and so its bitmap can be
     * recycled when the model is cleared.
     */
    private var latestQrCode: SceneState.QrCodeReady? = null
    private var expireDisposable: Disposable? = null
    private var verifyDisposable: Disposable? = null

    private val internalEvent = MutableSharedFlow<ViewEvent>()
    private val internalSceneState = MutableStateFlow<SceneState>(SceneState.Loading)

    val sceneStateFlow = internalSceneState as StateFlow<SceneState>
    val eventFlow = internalEvent as SharedFlow<ViewEvent>

    init {
        fetchQRCode()
    }

    private fun fetchQRCodeWhenTimeExpired(expireMillisecond: Long) {
        // Cancelling any earlier timer keeps only one refresh pending if a new cycle starts before
        // the old code expires.
        expireDisposable?.dispose()
        expireDisposable = Single.fromCallable { }
            .delay(expireMillisecond, TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    // The expiring code's countdown and verification are stopped first, so a stale
                    // code is not checked, and startCountdown sees a disposed countdown and is
                    // free to start a new one.
                    countdownDisposable?.dispose()
                    verifyDisposable?.dispose()
                    fetchQRCode()
                },
                { Logger.w(TAG, "Fetch QRCode when time expired 不應該發生錯誤", it) }
            )
            .also { it.addTo(disposables) }
    }

    private fun generateQRCode(userCode: String) {
        Logger.d(TAG, "User login code : $userCode")
        val scheme = resourceProvider.getString(R.string.intent_scheme)
        val authority = resourceProvider.getString(R.string.intent_authority)
        val buildQRCodeUrl = "$scheme://$authority/activate?userCode=$userCode"
        val qrCodeSize = resourceProvider.getDimension(R.dimen.default_qrcode_size).toInt()
        val bitmap = QrCodeUtils.createQrCode(buildQRCodeUrl, qrCodeSize).bitmap()
        val qrCodeInfo = SceneState.QrCodeReady(userCode, bitmap)

        latestQrCode = qrCodeInfo
        internalSceneState.value = qrCodeInfo
    }

    private fun recycleBitmap() {
        latestQrCode?.bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                Logger.d(TAG, "Bitmap recycled")
            }
        }
    }

    /**
     * Emission is launched in viewModelScope because callers run on Rx threads; the flow has no
     * replay, so an event sent while nothing collects is not kept.
     */
    private fun sendEvent(event: ViewEvent) {
        viewModelScope.launch {
            internalEvent.emit(event)
        }
    }

    private fun startCountdown(onFinish: () -> Unit) {
        // A new countdown starts only when none exists or the previous one reports disposed, so a
        // call made during a running countdown does nothing.
        if (countdownDisposable?.isDisposed != false) {
            countdownDisposable =
                Observable.interval(COUNTDOWN_INTERVAL_SECOND, TimeUnit.SECONDS)
                    .take(COUNTDOWN_ORIGIN_SECOND)
                    // Remaining seconds, counting down to COUNTDOWN_FINISH_SECOND
                    .map { COUNTDOWN_ORIGIN_SECOND - it - COUNTDOWN_INTERVAL_SECOND }
                    .subscribe(
                        { time -> if (time == COUNTDOWN_FINISH_SECOND) onFinish.invoke() },
                        { Logger.w(TAG, "Countdown 不應該發生錯誤", it) }
                    )
        }
    }

    private fun verifyAccount(userCode: String, token: String, userId: String) {
        accountRepo.isCodeBoundTo(userCode, token, userId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { isBound ->
                if (isBound) {
                    sendEvent(ViewEvent.VerifySuccess)
                } else {
                    // A false result switches the screen to the retry state with the last QR, and
                    // no further check is scheduled from here.
                    latestQrCode?.also { internalSceneState.value = SceneState.QrCodeRetry(it) }
                }
            }
            .doOnError { startCountdown { verifyAccount(userCode, token, userId) } }
            .subscribe({ }, { Logger.w(TAG, "Verify account failed, retrying.", it) })
            .also { verifyDisposable = it }
            .addTo(disposables)
    }

    fun fetchQRCode() {
        accountRepo.deviceLogin()
            .doOnSubscribe { internalSceneState.value = SceneState.Loading }
            .subscribe({
                generateQRCode(it.userCode)
                startCountdown {
                    verifyAccount(it.userCode, it.token, memberManager.profile.id)
                }
                fetchQRCodeWhenTimeExpired(it.expireMillisecond)
            }, {
                Logger.e(TAG, "Fetch QRCode occur exception.", it)
                internalSceneState.value = SceneState.Error
            })
            .addTo(disposables)
    }

    override fun onCleared() {
        // The countdown is not added to disposables, so it has to be disposed explicitly here.
        countdownDisposable?.dispose()
        countdownDisposable = null

        recycleBitmap()

        super.onCleared()
    }

    companion object {

        private val TAG = VerifyAccountViewModel::class.java.simpleName

        private const val COUNTDOWN_FINISH_SECOND = 0L
        private const val COUNTDOWN_INTERVAL_SECOND = 1L
        private const val COUNTDOWN_ORIGIN_SECOND = 5L
    }
}
