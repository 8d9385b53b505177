/*
 * Deletes the account and reports each stage to the activity as a DeleteDialogState. deleteAccount
 * posts loading when it subscribes to the repository call. On success it starts a logout with two
 * callbacks: one posts DismissState and the other resets subtitle settings. On failure it posts an
 * error dialog, then LoadingState(false).
 */
package com.welsavo.app.brivetec.tv.ui.accountDeletion

import kotlinx.coroutines.Dispatchers
import app.account.AccountRepository
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import error.ErrorMapper
import app.extensions.addTo
import kotlinx.coroutines.launch
import app.partner.feature.MemberManager
import app.navigation.AppNavigator
import resource.ResourceProvider
import app.dialog2.DeleteDialogState
import app.dialog2.DeleteDialogState.DismissState
import app.dialog2.DeleteDialogState.ShowDeleteErrorDialog as ErrorState
import app.dialog2.DeleteDialogState.ShowDeleteLoading as LoadingState
import subtitle.SubtitleRepository

class AccountDeletionViewModel(
    private val accountRepo: AccountRepository,
    private val subtitleSettingsRepo: SubtitleRepository,
    private val errorTransformer: ErrorMapper,
    private val memberManager: MemberManager,
    private val resourceProvider: ResourceProvider,
    private val router: AppNavigator,
) : BaseViewModel() {

    /**
     * As LiveData it keeps the last state, so a re-attached observer receives it again.
     */
    val internalSceneEvent = MutableLiveData<DeleteDialogState>()

    private fun deleteRememberedSubtitleSettings() {
        // These three resets are separate subscriptions with no ordering between them, and each is
        // added to the shared disposables.
        subtitleSettingsRepo.clearSettings().subscribe().addTo(disposables)
        subtitleSettingsRepo.resetBackground().subscribe().addTo(disposables)
        subtitleSettingsRepo.resetSubtitleSize().subscribe().addTo(disposables)
    }

    private fun handleSceneEventChange(sceneEvent: DeleteDialogState) {
        // setValue must run on the main thread, while Rx callbacks may arrive on other threads.
        // Each event is posted in call order, so the error dialog is seen before the overlay is
        // hidden.
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.setValue(sceneEvent)
        }
    }

    fun deleteAccount() {
        // Loading is shown as soon as the request subscribes, before any result arrives.
        accountRepo.deleteAccount()
            .doOnSubscribe { handleSceneEventChange(LoadingState(true)) }
            .subscribe(
                {
                    // The success path never hides the overlay, which stays until DismissState
                    // finishes the activity.
                    memberManager.startLogout(
                        { handleSceneEventChange(DismissState) },
                        { deleteRememberedSubtitleSettings() }
                    )
                },
                { e ->
                    handleSceneEventChange(
                        ErrorState(
                            message = resourceProvider.getString(R.string.member_dialog_delete_account_fail_title, errorTransformer.map(e).message),
                            title = resourceProvider.getString(R.string.member_dialog_delete_account_fail_subTitle),
                        )
                    )
                    // Hiding the overlay lets the activity accept key events again after the
                    // failure.
                    handleSceneEventChange(LoadingState(false))
                }
            )
            .addTo(disposables)
    }

    fun showVerifyAccount(launcher: ActivityResultLauncher<Intent>) {
        // Only registers the launcher, and the verification result returns to the activity's
        // callback.
        router.registerLoginLauncher(launcher)
    }

}
