/*
 * Runs a partner purchase-and-bind flow for the UI, turning detection states, error codes, resumes
 * and clicks into LoadState and UiEffect values on two LiveData streams. Three flags remember
 * whether the purchase list was opened and which subscription status to bind. Binding verifies the
 * receipt, then refreshes the profile and closes the screen. delayTrigger holds each result back
 * so loading stays visible for at least 2000 ms. screenResumePurchase sets loadingStartTime, and
 * that start time is used later by purchaseAction and purchaseError.
 */
package com.welsavo.app.brivetec.tv.ui.partner.purchase

import app.account.AccountRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.purchase.api.PurchaseApi
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import syvanex.DetectionCallback
import error.ErrorMapper
import app.extensions.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.navigation.AppNavigator
import partner.dtvkit.PurchaseStatus
import resource.ResourceProvider
import uistate.LoadState
import uistate.UiEffect

class HomePlusPurchaseViewModel(
    private val purchaseApiClient: PurchaseApi,
    private val accountRepository: AccountRepository,
    private val router: AppNavigator,
    private val resourceProvider: ResourceProvider,
    private val errorTransformer: ErrorMapper
) :
    BaseViewModel() {
    companion object {
        /**
         * Minimum time in milliseconds, counted from a request's start, before delayTrigger runs
         * its result.
         */
        private const val API_REQUEST_LEAST_DURATION_TIME = 2000
    }

    private val TAG = HomePlusPurchaseViewModel::class.java.simpleName

    /**
     * Set once by the Started state and never cleared, so later screen resumes no longer show the
     * loading state.
     */
    private var purchaseListLoaded = false
    /**
     * Set by the Unknown state; after that, back press tries to bind instead of dismissing.
     */
    private var purchaseSubscribed = false
    /**
     * Captured with the Unknown state; tryToBindPurchase does nothing while this is null.
     */
    private var subscribedPurchaseStatus: PurchaseStatus? = null
    /**
     * Stays zero until screenResumePurchase runs, which makes delayTrigger's computed wait
     * negative so the action runs at once.
     */
    private var loadingStartTime = 0L

    private val internalSceneState: MutableLiveData<LoadState> = MutableLiveData<LoadState>()
    /**
     * Exposes the backing MutableLiveData itself rather than a read-only view.
     */
    val sceneStateLiveData: MutableLiveData<LoadState> get() = internalSceneState
    private val internalSceneEvent: MutableLiveData<UiEffect> = MutableLiveData<UiEffect>()
    val sceneEventLiveData: MutableLiveData<UiEffect> get() = internalSceneEvent

    /**
     * Success passes the same startTime on to fetchProfile, so the minimum duration covers both
     * calls. On failure the error is turned into dialog text after that duration has passed.
     */
    private fun bindPurchase(caid: String, subsid: String, pack: String) {
        val startTime = System.currentTimeMillis()
        purchaseApiClient.verifyHomePlusReceipt(caid, subsid, pack)
            .subscribe({
                fetchProfile(startTime)
            }, { ex ->
                delayTrigger(startTime) {
                    val textPair = getBindErrorContent(ex)
                    handleSceneStateChange(LoadState.Idle)
                    handleSceneEventChange(UiEffect.ShowError(textPair.first, textPair.second, textPair.third))
                }
            }).addTo(disposables)
    }

    /**
     * Runs [action] no earlier than API_REQUEST_LEAST_DURATION_TIME ms after [startTime].
     */
    private fun delayTrigger(startTime: Long, action: () -> Unit) {
        val now = System.currentTimeMillis()
        // Example: a request started 500 ms ago waits 1500 ms more, while one started 2500 ms ago
        // gets -500 and runs without waiting.
        val delayDuration = API_REQUEST_LEAST_DURATION_TIME - (now - startTime)
        // The coroutine is cancelled with viewModelScope when the view model is cleared. The
        // actions only post LiveData values, which postValue allows off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            if (delayDuration > 0L) {
                delay(delayDuration)
            }
            action()
        }
    }

    private fun fetchProfile(startTime: Long) {
        // retry(3) resubscribes up to three extra times on error. doFinally runs after success, a
        // final error or disposal, so the screen returns to Idle and closes even if the profile
        // refresh fails.
        accountRepository.fetchProfile()
            .retry(3)
            .doFinally {
                delayTrigger(startTime) {
                    handleSceneStateChange(LoadState.Idle)
                    handleSceneEventChange(UiEffect.Close)
                }
            }
            .subscribe({
                // Do nothing
            }, {
                Logger.d(TAG, "Fetch profile occur exception.")
            }).addTo(disposables)
    }

    /**
     * The mapped error code chooses the title, message and button label, in that order, for
     * ShowError. 9401 and 9402 get their own texts, and every other code gets the generic
     * try-again text.
     */
    private fun getBindErrorContent(e: Throwable): Triple<String, String, String> {
        return when (errorTransformer.map(e).code) {
            9401 -> {
                Triple(
                    resourceProvider.getString(R.string.partner_iptv_logged_in),
                    resourceProvider.getString(R.string.partner_iptv_logged_in_message),
                    resourceProvider.getString(R.string.common_text_ok)
                )
            }
            9402 -> {
                Triple(
                    resourceProvider.getString(R.string.partner_user_logged_in),
                    resourceProvider.getString(R.string.partner_user_logged_in_message),
                    resourceProvider.getString(R.string.partner_user_logged_in_button)
                )
            }
            else -> {
                Triple(
                    resourceProvider.getString(R.string.partner_activate_failed),
                    resourceProvider.getString(R.string.partner_tryagain_message),
                    resourceProvider.getString(R.string.common_text_ok)
                )
            }
        }
    }

    /**
     * postValue hands the value to the main thread. If several values are posted before delivery,
     * observers see only the latest one.
     */
    private fun handleSceneEventChange(c: UiEffect) {
        viewModelScope.launch(Dispatchers.IO) {
            internalSceneEvent.postValue(c)
        }
    }

    private fun handleSceneStateChange(c: LoadState) {
        viewModelScope.launch(Dispatchers.IO) {
            internalSceneState.postValue(c)
        }
    }

    /**
     * With a URL, the list is shown at once and loading clears after the minimum duration from
     * loadingStartTime. With null, loading clears at once and an open-failed dialog is shown.
     */
    private fun loadPurchasePackUrl(productUrl: String?) {
        if (productUrl != null) {
            handleSceneEventChange(UiEffect.ShowPurchaseList(productUrl))
            delayTrigger(loadingStartTime) {
                handleSceneStateChange(LoadState.Idle)
            }
        } else {
            val title = resourceProvider.getString(R.string.partner_iptv_open_failed)
            val message = resourceProvider.getString(R.string.partner_iptv_try_open_err)
            val subMessage = resourceProvider.getString(R.string.common_text_ok)
            handleSceneStateChange(LoadState.Idle)
            handleSceneEventChange(UiEffect.ShowError(title, message, subMessage))
        }
    }

    /**
     * A null subsid or pack is sent as an empty string, while caid is passed as it is.
     */
    private fun tryToBindPurchase() {
        if (subscribedPurchaseStatus != null) {
            handleSceneStateChange(LoadState.Loading(resourceProvider.getString(R.string.partner_subscribing_iptv)))
            val purchaseStatus = subscribedPurchaseStatus as PurchaseStatus
            val caid = purchaseStatus.caid
            val subsid = purchaseStatus.subsid ?: ""
            val pack = purchaseStatus.pack ?: ""
            bindPurchase(caid, subsid, pack)
        }
    }

    /**
     * Handle the purchase detection state change from UI.
     *
     */

    fun purchaseAction(action: DetectionCallback.DetectionState, purchaseStatus: PurchaseStatus) {
        // Started opens the purchase list, and Unknown stores the status for later. Detected,
        // Stopped or Failed try to bind the stored status. Any other state is ignored.
        if (action is DetectionCallback.DetectionState.Started) {
            purchaseListLoaded = true
            loadPurchasePackUrl(purchaseStatus.productUrl)
        } else if (action is DetectionCallback.DetectionState.Unknown) {
            purchaseSubscribed = true
            subscribedPurchaseStatus = purchaseStatus
        } else if (action is DetectionCallback.DetectionState.Detected
            || action is DetectionCallback.DetectionState.Stopped
            || action is DetectionCallback.DetectionState.Failed) {
            tryToBindPurchase()
        }
    }

    /**
     * Handle the purchase error code from UI.
     *
     */
    fun purchaseError(errorCode: Int) {
        // -20 shows a not-subscribed dialog with a later button, and -10 or -11 show the
        // open-failed dialog. Any other code only clears loading after the minimum duration.
        if (errorCode == -20) {
            val title = resourceProvider.getString(R.string.partner_iptv_not_subscribed)
            val message = resourceProvider.getString(R.string.partner_iptv_not_subscribed_message)
            val subMessage = resourceProvider.getString(R.string.common_text_later)
            handleSceneStateChange(LoadState.Idle)
            handleSceneEventChange(UiEffect.ShowError(title, message, subMessage))
        } else if (errorCode == -10 || errorCode == -11) {
            val title = resourceProvider.getString(R.string.partner_iptv_open_failed)
            val message = resourceProvider.getString(R.string.partner_iptv_try_open_err)
            val subMessage = resourceProvider.getString(R.string.common_text_ok)
            handleSceneStateChange(LoadState.Idle)
            handleSceneEventChange(UiEffect.ShowError(title, message, subMessage))
        } else {
            delayTrigger(loadingStartTime) {
                handleSceneStateChange(LoadState.Idle)
            }
        }
    }

    /**
     * Handle the event of "PurchaseBind" from UI.
     *
     */
    fun purchaseBind(purchaseStatus: PurchaseStatus) {
        // Binds with empty subsid and pack, unlike tryToBindPurchase, which uses the stored
        // status's values.
        bindPurchase(purchaseStatus.caid, "", "")
    }

    /**
     * Handle the event of "Screen Resume" from UI.
     *
     */
    fun screenResumePurchase() {
        // Once the purchase list has opened, resuming leaves the current state unchanged.
        if (purchaseListLoaded) {
            return
        }
        loadingStartTime = System.currentTimeMillis()
        handleSceneStateChange(LoadState.Loading(resourceProvider.getString(R.string.partner_adding_iptv)))
    }

    /**
     * Handle the event of "Screen Resume" from UI.
     *
     */
    fun screenResumeBind() {
        // Shows the subscribing text without touching loadingStartTime.
        handleSceneStateChange(LoadState.Loading(resourceProvider.getString(R.string.partner_subscribing_iptv)))
    }

    /**
     * Handle the back press event from UI.
     *
     */
    fun backPressClick() {
        // Binding only happens if a status was stored; otherwise the screen is dismissed.
        if (purchaseSubscribed) {
            tryToBindPurchase()
        } else {
            handleSceneEventChange(UiEffect.Dismiss)
        }
    }

    /**
     * Handle the event of "PrimaryActionClick" from UI.
     *
     */
    fun successPositiveClick(): Boolean {
        handleSceneEventChange(UiEffect.Dismiss)
        // Always returns false after asking the UI to dismiss.
        return false
    }

    /**
     * Handle the event of "PrimaryActionClick" from UI.
     *
     */
    fun failedPositiveClick(): Boolean {
        // Same result as successPositiveClick: dismiss, then return false.
        handleSceneEventChange(UiEffect.Dismiss)
        return false
    }

}
