/*
 * Runs the redeem-code screen and turns every outcome into a SceneEvent posted on one LiveData.
 * Submitting a code calls RedeemRepository.redeem. If the result has autoRenew set, RedeemSuccess
 * is sent at once. Otherwise a Poller checks the code's status until it reports SUCCESS, then the
 * account profile is reloaded before Success is sent. Rx subscriptions are collected in
 * disposables, and the single active poller is kept in pollingTask.
 */
package com.welsavo.app.brivetec.tv.ui.redeem

import app.account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import error.ErrorMapper
import app.extensions.addTo
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger.AppLogger
import app.polling.Poller
import redeem.RedeemRepository
import app.redeem.RedeemCodeResult
import app.redeem.RedeemCodeStatus
import scene.SceneEvent
import app.status.ResultCode

class RedeemCodeViewModel(
    private val redeemRepository: RedeemRepository,
    private val accountRepository: AccountRepository,
    private val errorTransformer: ErrorMapper,
) : BaseViewModel() {

    private val TAG = RedeemCodeViewModel::class.java.simpleName

    private val internalSceneEvent = MutableLiveData<SceneEvent>()

    val sceneEventLiveData: LiveData<SceneEvent>
        get() = internalSceneEvent

    /**
     * Only one poller exists at a time: starting a new poll stops the previous one, and onCleared
     * stops whichever is still running.
     */
    private var pollingTask: Poller<RedeemCodeStatus>? = null

    fun backPressClick() {
        // Back is ignored while a request is loading, so the screen cannot close before the result
        // event arrives.
        if (internalSceneEvent.value !is SceneEvent.Loading) {
            handleSceneEventChange(SceneEvent.Close)
        }
    }

    fun submitClick(code: String) {
        handleSceneEventChange(SceneEvent.Loading)
        // Each success goes to handleRedeemCodeResult with the same code, and each error is logged
        // and turned into an Error event.
        redeemRepository.redeem(code)
            .subscribe(
                { response -> handleRedeemCodeResult(code, response) },
                { throwable ->
                    AppLogger.info(TAG, "redeem promotions code failed.", throwable)
                    handleRedeemCodeFailed(throwable)
                }
            )
            .addTo(disposables)
    }

    fun successPositiveClick(): Boolean {
        handleSceneEventChange(SceneEvent.Close)
        return false
    }

    override fun onCleared() {
        pollingTask?.stop()
        super.onCleared()
    }

    private fun getRedeemCodeStatus(code: String): Observable<RedeemCodeStatus> {
        return redeemRepository.fetchStatus(code).toObservable()
    }

    private fun startPollingRedeemCodeStatus(
        initialDelay: Long,
        interval: Long,
        code: String,
        onSuccess: () -> Unit
    ) {
        pollingTask?.stop()
        pollingTask = Poller(
            delayMillis = initialDelay,
            intervalMillis = interval,
            onRequest = { getRedeemCodeStatus(code) },
            onResponse = { it.status == ResultCode.SUCCESS },
            // Reports the failure and does not retry.
            shouldRetry = { throwable ->
                handleRedeemCodeFailed(throwable)
                false
            },
            onSuccess = { onSuccess() },
            onFailure = this::handleRedeemCodeFailed
        ).also { it.start() }
    }

    private fun handleRedeemCodeResult(code: String, result: RedeemCodeResult) {
        // With autoRenew the redemption is complete. Otherwise result.interval is passed as the
        // poller's first delay and result.expiresIn as its interval, and the profile is fetched
        // once polling succeeds.
        if (result.autoRenew) {
            handleSceneEventChange(SceneEvent.RedeemSuccess(code))
        } else {
            startPollingRedeemCodeStatus(result.interval, result.expiresIn, code) {
                fetchProfile()
            }
        }
    }

    private fun handleRedeemCodeFailed(throwable: Throwable) {
        handleSceneEventChange(SceneEvent.Error(errorTransformer.map(throwable)))
    }

    private fun fetchProfile() {
        // Success is reported only after this profile load completes. A failure here becomes
        // ProfileError, not Error, so the screen can tell it apart from a redeem failure.
        accountRepository.fetchProfile()
            .subscribe(
                {
                    handleSceneEventChange(SceneEvent.Success)
                },
                { throwable ->
                    AppLogger.info(TAG, "", throwable)
                    handleSceneEventChange(SceneEvent.ProfileError(errorTransformer.map(throwable)))
                }
            )
            .addTo(disposables)
    }


    private fun handleSceneEventChange(it: SceneEvent) {
        viewModelScope.launch(Dispatchers.Main) {
            // postValue hands the value to the main thread, so callbacks from any thread can use
            // this helper. If several posts arrive before the main thread runs, LiveData keeps
            // only the last one.
            internalSceneEvent.postValue(it)
        }
    }
}
