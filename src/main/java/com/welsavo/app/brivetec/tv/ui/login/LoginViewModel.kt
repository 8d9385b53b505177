/*
 * Handles device login by QR code. fetchQRCode asks the account repository for a user code and
 * token, renders a QR bitmap into the QR state LiveData, and starts two timers. A five-second
 * countdown calls checkUserStatus, which binds the device and, on success, posts a login event and
 * a Finish scene. On failure it restarts the countdown, so polling repeats every five seconds. The
 * second timer fires after the code's expiry time, cancels the countdown and the status check, and
 * fetches a new code.
 */
package com.welsavo.app.brivetec.tv.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.extensions.addTo
import app.landing3.LandingRepository
import logging.Logger
import app.login.state.QrCodeState
import app.login.state.SceneEvent
import app.navigation.AppNavigator
import resource.ResourceProvider
import app.config2.PageSource
import app.tracker.event.SourceViewEvent
import events.LoginSuccessEvent as UnspecifiedEventK
import app.watch.QrCodeUtils
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Login 登入頁面專用的 ViewModel。
 *
 * [LoginViewModel] 依處於 [LoginActivity] 生命週期感知到釋放。
 * 完成功能為整個登入流程的實作，包含 QRCode 建立、登入狀態確認。
 *
 * 登入成功後會直接通知結束 -> finish()
 * 也就是直接回復原前一頁的狀態。
 *
 * @param sourceName 當前登入頁存在的入口來源名稱
 * @param accountRepo 帳號相關協定
 * @param personalizationUseCase 通用配置 相關協定
 * @param router 控制各處跳轉行為
 * @param resourceProvider 資源相關協定
 * @param eventReceiver 事件傳送介面
 */
class LoginViewModel(
    private val sourceName: String,
    private val accountRepo: AccountRepository,
    private val personalizationUseCase: LandingRepository,
    private val router: AppNavigator,
    private val resourceProvider: ResourceProvider,
    private val eventReceiver: EventReceiver
) : BaseViewModel() {

    companion object {
        // 倒數計時的間隔、起始與結束秒數
        private const val COUNTDOWN_INTERVAL_SECOND = 1L
        /**
         * Interval ticks 0 to 4 map to 4 to 0, so the action runs on the fifth one-second tick,
         * about five seconds after the start.
         */
        private const val COUNTDOWN_ORIGIN_SECOND = 5L
        private const val COUNTDOWN_FINISH_SECOND = 0L
    }

    /**
     * 用來記錄每隔5秒打一次 API 確認使用者有無登入的計時器
     */
    private var countdownDisposable: Disposable? = null

    /**
     * Kept so the expiry timer can cancel an in-flight bindDevice call before it fetches a new
     * code.
     */
    private var statusCheckDisposable: Disposable? = null

    private val TAG = LoginViewModel::class.java.simpleName

    /**
     * Starts in the loading state, so the spinner shows before the first fetch emits.
     */
    private val internalQRCodeWrapper: MutableLiveData<QrCodeState> =
        MutableLiveData<QrCodeState>().apply { value = QrCodeState(true, null, null, false) }

    fun getQRCodeWrapperLiveData(): LiveData<QrCodeState> = internalQRCodeWrapper

    private val internalSceneEvent: MutableLiveData<SceneEvent> =
        MutableLiveData<SceneEvent>().apply { value = SceneEvent.Idle }

    fun getSceneEventLiveData(): LiveData<SceneEvent> = internalSceneEvent

    override fun onCleared() {
        // pre-action
        countdownDisposable?.dispose()
        // The countdown subscription is never added to disposables, so it is disposed separately
        // here.
        countdownDisposable = null

        super.onCleared()
    }

    fun screenCreate() {
        fetchQRCode()
    }

    fun screenResume() {
        // Posts a source view event on every resume, mapping the name passed in from the intent to
        // a PageSource.
        val currentPageSource = PageSource.fromSourceName(sourceName)
        eventReceiver.post(SourceViewEvent(currentPageSource))
    }

    fun qrcodeRetryClick() {
        fetchQRCode()
    }

    /**
     * Check user status
     *
     * [checkUserStatus] 函式發生錯誤時會開第五秒的計時器，再重新呼叫 [checkUserStatus] 函式。
     *
     * [fetchQRCodeWhenTimeExpired] 會在 QRCode 過期時呼叫 [fetchQRCode] 函式，再重新拿一組新的QRCode。
     *
     * @param userCode : 使用者登入狀態碼
     * @param token : 使用者請求狀態碼
     */
    private fun checkUserStatus(userCode: String, token: String) {
        accountRepo
            .bindDevice(userCode, token)
            .subscribe(
                {
                    // On success nothing is retried: the login event is posted and the Finish
                    // scene closes the activity.
                    eventReceiver.post(UnspecifiedEventK())

                    // UI event
                    handleSceneEventChange(SceneEvent.Finish)
                },
                {
                    // On failure the countdown restarts with the same code and token, so polling
                    // repeats until binding succeeds, the code expires or the view model is
                    // cleared.
                    Logger.e("TAG", "Check user status occur exception.", it)

                    // 5秒後重新確認用戶登入狀態 -> Loop Run
                    startCountdown(updateUi = { checkUserStatus(userCode, token) })
                }
            )
            .also { statusCheckDisposable = it }
            .addTo(disposables)
    }

    /**
     * Fetch QRCode
     *
     * 抓取QRCode的方法，會從 [accountRepo] 取得設定後銜接後續流程
     */
    private fun fetchQRCode() {
        // doOnSubscribe resets to loading on every call, including retries, so the error controls
        // hide while the request runs.
        accountRepo
            .deviceLogin()
            .doOnSubscribe { handleQRCodeWrapperChange(QrCodeState(true, null, null, false)) }
            .subscribe(
                { qrCode ->
                    // 產生 QRCode
                    generateQRCode(qrCode.userCode)

                    // 5秒後確認用戶登入狀態
                    startCountdown(updateUi = { checkUserStatus(qrCode.userCode, qrCode.token) })

                    // QRCode 過期後重新抓取
                    fetchQRCodeWhenTimeExpired(qrCode.expireMillisecond)
                },
                {
                    Logger.e("TAG", "Fetch QRCode occur exception.", it)

                    // A failed fetch shows the retry controls and starts no timer, so nothing runs
                    // again until qrcodeRetryClick.
                    handleQRCodeWrapperChange(QrCodeState(false, null, null, true))
                }
            )
            .addTo(disposables)
    }

    /**
     * Gen QRCode
     *
     * 產生登入用的 QRCode
     *
     * @param userCode : 使用者登入狀態碼
     */
    private fun generateQRCode(userCode: String) {
        Logger.d(TAG, "User login code : $userCode")

        // The QR encodes a URL built from the app scheme and host resources, ending in
        // /activate?userCode= followed by the code.
        val qrWebsite =
            resourceProvider.getString(R.string.app_scheme) +
                "://" +
                resourceProvider.getString(R.string.app_scheme_host) +
                "/activate" +
                "?userCode=$userCode"

        // 產生QRCode
        val minSize = resourceProvider.getDimension(R.dimen.common__loginPage__qrCodeSize).toInt()
        val bitmap = QrCodeUtils.createQrCode(qrWebsite.toString(), minSize).bitmap()

        // Clears loading and error and publishes the code and bitmap together, so both appear in
        // one update.
        handleQRCodeWrapperChange(QrCodeState(false, userCode, bitmap, false))
    }

    /**
     * Handle QR code wrapper change
     *
     * 切換到主執行緒更新 LiveData 的值
     *
     * @param state 要更新到 LiveData 的資料
     */
    private fun handleQRCodeWrapperChange(state: QrCodeState) {
        // These callbacks run without observeOn, and RxJava's delay and interval emit on the
        // computation scheduler by default. The value is therefore set from a main-thread
        // coroutine instead of directly.
        viewModelScope.launch(Dispatchers.Main) {
            internalQRCodeWrapper.value = state
        }
    }

    /**
     * Handle scene event change
     *
     * 切換到主執行緒更新 LiveData 的值
     *
     * @param state 要更新到 LiveData 的狀態
     */
    private fun handleSceneEventChange(state: SceneEvent) {
        // Uses the same main-thread hop as the QR state. Finish reaches the activity through it
        // after a successful bind.
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.value = state
        }
    }

    /**
     * Fetch QRCode when time expired
     *
     * QRCode過期時間，呼叫 [fetchQRCode] 刷新QRCode
     *
     * @param expireMillisecond 到期毫秒
     */
    private fun fetchQRCodeWhenTimeExpired(expireMillisecond: Long) {
        // Emits once after expireMillisecond; for example, 300000 waits five minutes. The
        // disposals below stop a pending countdown from calling checkUserStatus with the expired
        // code.
        Single
            .fromCallable { Unit }
            .delay(expireMillisecond, TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    // pre-action
                    countdownDisposable?.dispose()
                    statusCheckDisposable?.dispose()

                    // change event
                    fetchQRCode()
                },
                {
                    Logger.critical(TAG, "Fetch QRCode when time expired 不應該發生錯誤", it)
                }
            )
            .addTo(disposables)
    }

    /**
     * Start countdown
     *
     * 開啟 5 秒倒數計時，倒數結束時執行 [updateUi]；已有進行中的計時器時不重複開啟
     *
     * @param updateUi 5秒後執行的行為
     */
    private fun startCountdown(
        updateUi: () -> Unit
    ) {
        // A new countdown starts only when none exists or the previous one is disposed. Otherwise
        // this updateUi is dropped and the running countdown keeps its own action.
        if (countdownDisposable == null || countdownDisposable?.isDisposed == true) {
            countdownDisposable = Observable
                .interval(COUNTDOWN_INTERVAL_SECOND, TimeUnit.SECONDS)
                .take(COUNTDOWN_ORIGIN_SECOND)
                .map { COUNTDOWN_ORIGIN_SECOND - 1 - it }
                .subscribe(
                    {
                        // change event
                        if (it == COUNTDOWN_FINISH_SECOND) updateUi.invoke()
                    },
                    {
                        Logger.critical(TAG, "Countdown 不應該發生錯誤", it)
                    }
                )
        }
    }
}
