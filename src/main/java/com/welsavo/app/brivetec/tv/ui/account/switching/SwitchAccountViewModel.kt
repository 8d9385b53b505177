/*
 * Runs an account-switching screen by merging a coroutine Flow of stored profiles and an RxJava
 * stream of the current member into one StateFlow of screen state and one SharedFlow of one-off
 * events. Two flags link them: shouldAutoUpdateSceneState lets the next profile-list emission
 * replace the screen, and shouldAutoUpdateEvent lets the next persisted member emit
 * SelectUserFinished after a trip to login. Selecting a user or guest mode runs an Rx check. Its
 * failures wrap the current list in a GeneralError or AccessTokenExpired state, so dismissing can
 * put the list back. Rx subscriptions go into disposables, and flows run in viewModelScope.
 */
package com.welsavo.app.brivetec.tv.ui.account.switching

import app.accountlist.AccountListEvent
import app.accountlist.AccountListViewState
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import error.ErrorMapper
import app.extensions.addTo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.partner.feature.MemberManager
import app.partner.feature.PartnerFeatureController
import app.navigation.AppNavigator
import app.network.retry.AccessTokenRetry
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class SwitchAccountViewModel(
    private val errorTransformer: ErrorMapper,
    private val memberManager: MemberManager,
    private val router: AppNavigator,
    private val topMsoHelper: PartnerFeatureController
) : BaseViewModel() {

    companion object {
        private val TAG = SwitchAccountViewModel::class.java.simpleName

        /**
         * Stored in lastFocusedUserId, the field that otherwise holds a user id, so the next list
         * state marks the add-user entry as focused.
         */
        const val FOCUS_ID_ADD_USER = "add_user"
    }

    private val internalEvent = MutableSharedFlow<AccountListEvent>()
    /**
     * Stays Loading(null) until the first profile list arrives, which is pushed because
     * shouldAutoUpdateSceneState starts true.
     */
    private val internalSceneState =
        MutableStateFlow<AccountListViewState>(AccountListViewState.Loading(null))

    private var shouldAutoUpdateEvent = false
    private var shouldAutoUpdateSceneState = true

    /**
     * Cached on every profile emission, even when the screen is not updated, so fetchUsers and
     * confirmRemoveAccount can restore the list without waiting for a new emission.
     */
    private var latestAccountListState: AccountListViewState.AccountListState? = null

    private var lastFocusedUserId: String? = null

    init {
        observeCurrentUser()
        observeAllUsers()
    }

    val eventFlow: SharedFlow<AccountListEvent> = internalEvent
    val sceneStateFlow: StateFlow<AccountListViewState> = internalSceneState

    /**
     * 清除壞掉的 Account
     */
    private fun clearCorruptedAccount() {
        // Both callbacks are empty, so a logout failure is swallowed. Every GeneralError set in
        // this class, except the one in selectGuestMode, which needs a list state, calls this
        // first.
        memberManager.observeLogout().subscribe({ }, { }).addTo(disposables)
    }

    private fun observeAllUsers() {
        memberManager.getProfiles()
            .onEach { users ->
                val accountListState = AccountListViewState.AccountListState(
                    users = users,
                    showGuestModeButton = !topMsoHelper.isTaiwanPartnerBlocking(),
                    focusedUserId = lastFocusedUserId,
                )

                latestAccountListState = accountListState

                // Only the first emission after the flag is set reaches the screen, and later ones
                // only refresh the cache. For example, with the flag true, list A is shown and the
                // flag drops, so list B is cached while a dialog state stays on screen.
                if (shouldAutoUpdateSceneState) {
                    shouldAutoUpdateSceneState = false

                    internalSceneState.value = accountListState
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeCurrentUser() {
        memberManager.getProfileFlowable()
            .doOnNext { member ->
                // shouldAutoUpdateEvent 控制收到用戶的資訊後，是否自動送出帳號切換完成的事件
                if (member.isPersisted() && shouldAutoUpdateEvent) {
                    shouldAutoUpdateEvent = false
                    sendEvent(AccountListEvent.SelectUserFinished)
                }
            }
            .subscribe()
            .addTo(disposables)
    }

    private fun sendEvent(event: AccountListEvent) {
        // The default MutableSharedFlow has no replay, so an event emitted while nothing collects
        // eventFlow is lost. Launching keeps callers non-suspending.
        viewModelScope.launch {
            internalEvent.emit(event)
        }
    }

    private fun showLogin() {
        router.showLogin()
    }

    fun confirmExit() {
        sendEvent(AccountListEvent.ExitApp)
    }

    /**
     * 當用戶主動點擊確認要移除用戶時，進行的動作
     */
    fun confirmRemoveAccount() {
        // Captured before logout starts so the error path can return to the list wrapped inside
        // the expired state.
        val lastState = internalSceneState.value

        // In any other state the call does nothing.
        if (lastState is AccountListViewState.AccessTokenExpired) {
            val corruptedAccountDisposable = memberManager.observeLogout()
                .doOnError { throwable ->
                    internalSceneState.value = lastState.accountListState

                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
                .doOnSuccess {
                    // Re-arming the flag lets a profile list emitted after logout reach the
                    // screen. The cached list is shown at once in case none comes.
                    shouldAutoUpdateSceneState = true
                    latestAccountListState?.let {
                        internalSceneState.value = it
                    }
                }
                .subscribe({ }, { })

            corruptedAccountDisposable.addTo(disposables)
        }
    }

    /**
     * 關閉 access token expired 對話框
     */
    fun dismissAccessTokenExpiredDialog() {
        // Stops a later member emission from sending SelectUserFinished once the user declines to
        // log in again.
        shouldAutoUpdateEvent = false

        val lastState = internalSceneState.value
        if (lastState is AccountListViewState.AccessTokenExpired) {
            internalSceneState.value = lastState.accountListState
        }
    }

    /**
     * 關閉確認離開對話框
     */
    fun dismissConfirmExitDialog() {
        val lastState = internalSceneState.value
        if (lastState is AccountListViewState.ShowConfirmExitDialog) {
            internalSceneState.value = lastState.accountListState
        }
    }

    fun dismissGeneralErrorDialog() {
        shouldAutoUpdateEvent = false
        // Both flags are cleared before fetchUsers, which shows the cached list or, when there is
        // no cache, sets shouldAutoUpdateSceneState back to true so the first list to arrive is
        // shown.
        shouldAutoUpdateSceneState = false
        fetchUsers()
    }

    fun fetchUsers() {
        val accountListState = latestAccountListState

        if (accountListState != null) {
            internalSceneState.value = accountListState
        } else {
            shouldAutoUpdateSceneState = true
        }
    }

    /**
     * 點擊新增用戶時進行的動作
     */
    fun onAddUserClicked() {
        lastFocusedUserId = FOCUS_ID_ADD_USER

        // The member emitted after login completes triggers SelectUserFinished through
        // observeCurrentUser.
        shouldAutoUpdateEvent = true

        showLogin()
    }

    /**
     * 當用戶需要被強迫重新登入時，按 Login Again 會執行的動作
     */
    fun onLoginAgainClicked() {
        shouldAutoUpdateEvent = true
        // After re-login, both the next profile list and the finish event are delivered
        // automatically.
        shouldAutoUpdateSceneState = true

        showLogin()
    }

    fun selectGuestMode() {
        // Snapshot taken before the async call. An error is shown only if the screen showed the
        // account list at that moment, and otherwise it is neither shown nor recorded.
        val lastState = internalSceneState.value

        memberManager.subscribeSyncCompletion()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    sendEvent(AccountListEvent.SelectUserFinished)
                },
                { throwable ->
                    if (lastState is AccountListViewState.AccountListState) {
                        clearCorruptedAccount()

                        internalSceneState.value =
                            AccountListViewState.GeneralError(lastState, throwable)

                        FirebaseCrashlytics.getInstance().recordException(throwable)
                    }
                }
            )
            .addTo(disposables)
    }

    fun selectUser(index: Int, currentState: AccountListViewState.AccountListState) {
        // getOrNull turns a bad index into this branch. For example, index 2 with two users leads
        // to a GeneralError instead of an exception.
        val userId = currentState.users.getOrNull(index)?.id ?: run {
            clearCorruptedAccount()

            val throwable = IllegalArgumentException("userId is null")
            internalSceneState.value =
                AccountListViewState.GeneralError(currentState, throwable)

            FirebaseCrashlytics.getInstance().recordException(throwable)

            return
        }

        lastFocusedUserId = userId
        // Cleared so the member change caused by switching does not send a second
        // SelectUserFinished. This subscription sends it instead.
        shouldAutoUpdateEvent = false

        memberManager.isAccountBound(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .subscribe(
                { isAccountBound ->
                    if (isAccountBound) {
                        sendEvent(AccountListEvent.SelectUserFinished)
                    } else {
                        clearCorruptedAccount()

                        /**
                         * 如果是 access token 是 blank，先假設是 corrupted user
                         */
                        val throwable = IllegalArgumentException("access token is blank")
                        // An unbound account is treated as corrupted: it is logged out and
                        // reported, and the error keeps currentState for recovery.
                        internalSceneState.value =
                            AccountListViewState.GeneralError(currentState, throwable)

                        FirebaseCrashlytics.getInstance().recordException(throwable)
                    }
                },
                { throwable ->
                    when (
                        errorTransformer.map(throwable).code
                    ) {
                        /**
                         * 這些錯誤碼顯示對話框給用戶知道怎麼處理，進而可以重新登入原始的帳號
                         */
                        1007,
                        1008,
                        1019 -> {
                            internalSceneState.value =
                                AccountListViewState.AccessTokenExpired(currentState)
                        }

                        else -> {
                            clearCorruptedAccount()

                            internalSceneState.value =
                                AccountListViewState.GeneralError(currentState, throwable)

                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * 顯示確認離開對話框
     */
    fun showConfirmExitDialog() {
        val lastState = internalSceneState.value

        // The exit dialog opens only over the plain list, so it never stacks on an error or
        // another dialog.
        if (lastState is AccountListViewState.AccountListState) {
            internalSceneState.value =
                AccountListViewState.ShowConfirmExitDialog(lastState)
        }
    }
}
