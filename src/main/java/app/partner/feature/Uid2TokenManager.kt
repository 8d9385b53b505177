/*
 * Keeps the provider's token refreshed while the current member is persisted and not VIP.
 * observeUser subscribes to member changes, and each change stops any running cycle before
 * starting a new one or clearing the token. A cycle refreshes on the main thread inside a
 * coroutine, then arms a one-shot timer whose finish starts the next cycle. stopObserving tears
 * down the timer, the job and the subscription.
 */
package app.partner.feature

import android.os.CountDownTimer
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger
import app.member.model.MemberInfo
import provider.DataSourceProvider

class Uid2TokenManager(
    private val memberManager: MemberManager,
    private val uid2TokenProvider: DataSourceProvider
) {

    private val tag = Uid2TokenManager::class.java.simpleName

    private var refreshTimer: CountDownTimer? = null
    private var refreshJob: Job? = null
    private var subscription: Disposable? = null

    fun observeUser() {
        // Calling it again while already subscribed does nothing.
        if (subscription != null) return
        // The profile stream is a BehaviorSubject, so onMemberChange runs at once with the current
        // member and then on every change.
        subscription = memberManager.getProfileFlowable().subscribe({
            onMemberChange(it)
        }, {
            onRegisterError(it)
        })
    }

    fun stopObserving() {
        stopRefreshing()
        subscription?.dispose()
        subscription = null
    }

    fun refreshToken() = uid2TokenProvider.refreshToken()

    private fun onMemberChange(memberInfo: MemberInfo) {
        Logger.appLogger.d(tag, "User data was changed, reset refreshing")
        stopRefreshing()
        // The cycle is always reset first, so a VIP or non-persisted member has the token cleared
        // with no timer left running.
        if (memberInfo.isPersisted() && !memberInfo.isVip) {
            startRefreshing()
        } else {
            uid2TokenProvider.clearToken()
        }
    }

    private fun onRegisterError(t: Throwable) {
        Logger.appLogger.e(tag, "Register user observable occur exception. ", t)
    }

    private fun startRefreshing() {
        // These guards keep one cycle at a time and skip logged-out or VIP members.
        if (refreshTimer != null || refreshJob?.isActive == true) return
        if (memberManager.isLoggedOut()) return
        if (memberManager.getProfile().isVip) return

        refreshJob = MainScope().launch {
            // Rechecked inside the coroutine because the timer or login state may change between
            // launch and execution.
            if (refreshTimer != null || memberManager.isLoggedOut()) return@launch
            Logger.appLogger.d(tag, "Start refreshing")
            uid2TokenProvider.refreshToken()
            refreshTimer = createCountDownTimer()
            refreshTimer?.start()
        }
    }

    private fun stopRefreshing() {
        // The job is cancelled even when no timer exists yet, so a pending launch cannot create a
        // timer after the stop.
        refreshJob?.cancel()
        refreshJob = null
        if (refreshTimer == null) return
        Logger.appLogger.d(tag, "Stop refreshing")
        refreshTimer?.cancel()
        refreshTimer = null
    }

    private fun createCountDownTimer(): CountDownTimer {
        // The delay is read from the provider on every cycle, so it may differ from one refresh to
        // the next.
        val duration = uid2TokenProvider.refreshDelayMillis()
        Logger.appLogger.d(
            tag,
            "Set countdown to refresh with $duration ms delay"
        )
        return RefreshTimer(duration, this)
    }

    // Fires once after the delay and starts the next refresh cycle.
    private class RefreshTimer(
        millisInFuture: Long,
        private val owner: Uid2TokenManager
    ) : CountDownTimer(millisInFuture, millisInFuture) {

        override fun onTick(millisUntilFinished: Long) = Unit

        override fun onFinish() {
            // Cleared first so that startRefreshing's null-timer guard lets the next cycle begin.
            owner.refreshTimer = null
            owner.startRefreshing()
        }
    }
}
