/*
 * Decides which child-lock screen to show and passes PIN checks and enable or disable requests to
 * the account repository, with results delivered through callbacks observed on the Android main
 * thread. checkChildLock is the entry point for choosing a screen: a logged-out member gets LOGIN
 * without any request, otherwise the fetched lock's setup step is mapped to a screen. Each failure
 * is logged and turned into a fallback value (SKIP, false or null) instead of reaching the caller
 * as an error.
 */
package app.partner.feature

import app.account.AccountRepository
import app.childlock.ChildLock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger

class ChildLockManager(
    private val accountRepository: AccountRepository,
    private val memberManager: MemberManager
) {

    private val tag = ChildLockManager::class.java.simpleName
    var childLockEnabled: Boolean = true

    /**
     * Maps each setup step one to one onto a screen: SKIP to SKIP, SET_PIN to INPUT and SETTINGS
     * to SETTINGS.
     */
    private fun fetchChildLockState(callBack: (ChildLock.LockScreen) -> Unit) {
        accountRepository.fetchChildLock()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { childLock ->
                    when (childLock.resolveStep()) {
                        ChildLock.LockSetupStep.SKIP -> callBack(ChildLock.LockScreen.SKIP)
                        ChildLock.LockSetupStep.SET_PIN -> callBack(ChildLock.LockScreen.INPUT)
                        ChildLock.LockSetupStep.SETTINGS -> callBack(ChildLock.LockScreen.SETTINGS)
                    }
                },
                { e ->
                    Logger.error(tag, "fetch ChildLock occur exception.", e)
                    // A failed fetch falls back to SKIP, so the user is let past the lock instead
                    // of being left without a screen.
                    callBack(ChildLock.LockScreen.SKIP)
                }
            )
    }

    fun checkChildLock(callBack: (ChildLock.LockScreen) -> Unit) {
        // The login check comes first because the lock state is only fetched for a logged-in
        // member.
        if (memberManager.isMemberLoggedIn()) {
            fetchChildLockState(callBack)
        } else {
            callBack(ChildLock.LockScreen.LOGIN)
        }
    }

    fun verifyPin(pin: String, callBack: (Boolean) -> Unit) {
        accountRepository.verifyPin(pin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { value ->
                    callBack(value.isSuccessful)
                },
                { e ->
                    Logger.error(tag, "verify ChildLock occur exception.", e)
                    // Errors report false, so the caller cannot tell a failed request from a wrong
                    // PIN.
                    callBack(false)
                }
            )
    }

    /**
     * Reports the enabled value returned in the repository's response, not the requested one, and
     * null on failure, so callers can tell an error apart from a disabled lock.
     */
    fun setChildLockState(enabled: Boolean, onStateChange: (Boolean?) -> Unit) {
        accountRepository.updateChildLock(null, enabled)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { childLock ->
                    onStateChange.invoke(childLock.isEnabled)
                },
                { e ->
                    Logger.error(tag, "patch ChildLock enable exception.", e)
                    onStateChange.invoke(null)
                }
            )
    }
}
