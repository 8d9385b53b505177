package app.partner.feature

import app.account.AccountRepository
import app.childlock.ChildLock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger

class ChildLockManager(
    private val accountRepository: AccountRepository,
    private val memberManager: MemberManager
) {

    private val tag = ChildLockManager::class.java.simpleName
    var childLockEnabled: Boolean = true
    private var childLockDisposable: Disposable? = null

    private fun fetchChildLockState(callBack: (ChildLock.LockScreen) -> Unit) {
        var disposable: Disposable? = null
        disposable = accountRepository.fetchChildLock()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { if (childLockDisposable === disposable) childLockDisposable = null }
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
                    callBack(ChildLock.LockScreen.SKIP)
                }
            )
        childLockDisposable = disposable
    }

    fun checkChildLock(callBack: (ChildLock.LockScreen) -> Unit) {
        if (memberManager.isMemberLoggedIn()) {
            fetchChildLockState(callBack)
        } else {
            callBack(ChildLock.LockScreen.LOGIN)
        }
    }

    fun verifyPin(pin: String, callBack: (Boolean) -> Unit) {
        var disposable: Disposable? = null
        disposable = accountRepository.verifyPin(pin)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { if (childLockDisposable === disposable) childLockDisposable = null }
            .subscribe(
                { value ->
                    callBack(value.isSuccessful)
                },
                { e ->
                    Logger.error(tag, "verify ChildLock occur exception.", e)
                    callBack(false)
                }
            )
        childLockDisposable = disposable
    }

    fun setChildLockState(enabled: Boolean, onStateChange: (Boolean?) -> Unit) {
        var disposable: Disposable? = null
        disposable = accountRepository.updateChildLock(null, enabled)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { if (childLockDisposable === disposable) childLockDisposable = null }
            .subscribe(
                { childLock ->
                    onStateChange.invoke(childLock.isEnabled)
                },
                { e ->
                    Logger.error(tag, "patch ChildLock enable exception.", e)
                    onStateChange.invoke(null)
                }
            )
        childLockDisposable = disposable
    }
}
