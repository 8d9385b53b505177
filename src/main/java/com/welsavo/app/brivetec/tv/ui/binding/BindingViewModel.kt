/*
 * Drives a TV device-login screen: it requests a device code, shows it as a QR code for an
 * activate deep link, then polls until the code is confirmed and binds a non-VIP account.
 * fetchQRCode starts the chain; on success it draws the QR code, schedules the first status check
 * after a five-second timer, and schedules a full refresh when the code expires. A failed status
 * check re-arms the same timer, so polling repeats until it succeeds or the code expires. Results
 * reach the view only through two LiveData fields, written on the main dispatcher. Three
 * Disposable fields share the countdown, expiry and polling state between these steps.
 */
package com.welsavo.app.brivetec.tv.ui.binding

import kotlinx.coroutines.Dispatchers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.extensions.addTo
import app.watch.QrCodeUtils
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import app.login.state.QrCodeState as QRCodeWrapper
import db.SceneEvent
import error.ErrorMapper
import kotlinx.coroutines.launch
import logging.Logger
import provider.AppConfigSource
import resource.ResourceProvider
import java.util.concurrent.TimeUnit

class BindingViewModel(
        private val accountRepo: AccountRepository,
        private val errorTransformer: ErrorMapper,
        private val lineTvIdProvider: AppConfigSource,
        private val resourceProvider: ResourceProvider
): BaseViewModel() {

    /**
     * Two nested calls: a successful device-code check yields an access token, which is bound
     * together with the lineTvId; only the bind result, Bound or a mapped error code, reaches the
     * scene event.
     */
    private fun checkUserStatus(userCode: String, token: String) {
        accountRepo.requestDeviceCode(userCode, token)
                .subscribe({
                    val lineTvId = lineTvIdProvider.lineTvId()
                    accountRepo.bindNonVipAccount(it.accessToken.toString(), lineTvId)
                            .subscribe({
                                handleSceneEventChange(SceneEvent.Bound)
                            }, {
                                handleSceneEventChange(SceneEvent.Error(errorTransformer.map(it).code))
                            }).addTo(disposables)
                }, {
                    Logger.instance.error("TAG", "Check user status occur exception.", it)
                    // Any failure here, including one meaning the code is simply not yet
                    // confirmed, is treated as "try again", so polling continues every
                    // COUNTDOWN_ORIGIN_SECOND seconds.
                    startCountdown { checkUserStatus(userCode, token) }
                }).also { statusCheckDisposable = it }
                .addTo(disposables)
    }

    private fun fetchQRCode() {
        accountRepo.deviceLogin()
                .doOnSubscribe {
                    // Returns the view to the same state set in init before each request,
                    // including retries.
                    handleQRCodeWrapperChange(QRCodeWrapper(true, null, null, false))
                }
                .subscribe({
                    generateQRCode(it.userCode)
                    // The first poll waits a full countdown; if a countdown is still active,
                    // startCountdown skips this one.
                    startCountdown { checkUserStatus(it.userCode, it.token) }
                    // Without this, a code that expired would keep being shown and polled.
                    fetchQRCodeWhenTimeExpired(it.expireMillisecond)
                }, {
                    Logger.instance.error("TAG", "Fetch QRCode occur exception.", it)
                    handleQRCodeWrapperChange(QRCodeWrapper(false, null, null, true))
                }).addTo(disposables)
    }

    private fun fetchQRCodeWhenTimeExpired(expireMillisecond: Long) {
        // Keeps only one pending expiry refresh, so repeated fetches do not stack refreshes.
        expireDisposable?.dispose()
        expireDisposable = Single.fromCallable { }
                .delay(expireMillisecond, java.util.concurrent.TimeUnit.MILLISECONDS)
                .subscribe({
                    // Polling for the old code is stopped before a new code is requested, so no
                    // status check runs against the expired userCode.
                    countdownDisposable?.dispose()
                    statusCheckDisposable?.dispose()
                    fetchQRCode()
                }, {
                    Logger.instance.error(TAG, "Fetch QRCode when time expired 不應該發生錯誤", it)
                })
                .also { it.addTo(disposables) }
    }


    private fun generateQRCode(userCode: String) {
        Logger.instance.debug(TAG, "User login code : $userCode")

        val qrCodeString = "${resourceProvider.getString(R.string.common_scheme)}://" +
                "${resourceProvider.getString(R.string.common_deep_link_host)}/" +
                "activate?userCode=${userCode}"

        // The dimension is truncated to whole pixels for the bitmap size.
        val qrCodeDimension = resourceProvider.getDimension(R.dimen.binding_qrcode_dimens).toInt()

        val bitmap= QrCodeUtils.createQrCode(qrCodeString.toString(), qrCodeDimension).bitmap()

        handleQRCodeWrapperChange(QRCodeWrapper(false, userCode, bitmap, false))
    }


    /******************************* Data Handle *******************************/
    fun screenCreate() {
        fetchQRCode()
    }

    fun qrcodeRetryClick() {
        fetchQRCode()
    }


    /******************************* Live data handle *******************************/
    private val internalQRCodeWrapper: MutableLiveData<QRCodeWrapper> = MutableLiveData()
    val qRCodeWrapperLiveData: LiveData<QRCodeWrapper>
        get() = internalQRCodeWrapper

    private val internalSceneEvent: MutableLiveData<SceneEvent> = MutableLiveData()
    val sceneEventLiveData: LiveData<SceneEvent>
        get() = internalSceneEvent

    /**
     * These run after the two LiveData fields above are initialised, so observers see the loading
     * state and Idle before any request finishes.
     */
    init {
        internalQRCodeWrapper.setValue(QRCodeWrapper(true, null, null, false))
        internalSceneEvent.setValue(SceneEvent.Idle)
    }

    private fun handleQRCodeWrapperChange(change: QRCodeWrapper) {
        // The Rx callbacks that call this can run on a scheduler thread, and setValue must be
        // called on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            internalQRCodeWrapper.setValue(change)
        }
    }

    private fun handleSceneEventChange(change: SceneEvent) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.setValue(change)
        }
    }


    /****************************** Countdown handle *******************************/
    private var countdownDisposable: Disposable? = null
    private var expireDisposable: Disposable? = null
    private var statusCheckDisposable: Disposable? = null

    /**
     * Runs action once after COUNTDOWN_ORIGIN_SECOND seconds; while a previous timer is still
     * pending the call is ignored, so at most one countdown runs at a time.
     */
    private fun startCountdown(action: () -> Unit) {
        // Only starts a new countdown when none is active
        if (countdownDisposable == null || (countdownDisposable != null
                        && true == countdownDisposable?.isDisposed)) {
            countdownDisposable = Observable
                    .timer(COUNTDOWN_ORIGIN_SECOND, TimeUnit.SECONDS)
                    .subscribe({
                        action()
                    }, {
                        Logger.instance.error(TAG, "Countdown 不應該發生錯誤", it)
                    })
        }
    }


    /******************************* Lifecycle *******************************/
    override fun onCleared() {
        // countdownDisposable is never added to disposables, so it is disposed here explicitly.
        countdownDisposable?.dispose()
        countdownDisposable = null
        super.onCleared()
    }


    /****************************** companion object *******************************/
    companion object {
        /**
         * Delay in seconds before each status check.
         */
        private const val COUNTDOWN_ORIGIN_SECOND: Long = 5
    }

    private val TAG = BindingViewModel::class.java.simpleName
}
