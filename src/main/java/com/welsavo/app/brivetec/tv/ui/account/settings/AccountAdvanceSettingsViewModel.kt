/*
 * Decides which account deletion dialog to show and exposes that choice as a StateFlow that starts
 * at DefaultDialogState. The activity calls onDeleteClicked to pick a dialog, onDialogDismissed to
 * clear it, and showAccountDeletion to pass its launcher to the router.
 */
package com.welsavo.app.brivetec.tv.ui.account.settings

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.partner.feature.MemberManager
import app.navigation.AppNavigator
import app.dialog.DialogState

class AccountAdvanceSettingsViewModel(
    private val memberManager: MemberManager,
    private val router: AppNavigator,
) : BaseViewModel() {

    private val internalSceneState = MutableStateFlow<DialogState>(DialogState.DefaultDialogState)
    val sceneStateFlow: StateFlow<DialogState> = internalSceneState

    fun onDeleteClicked() {
        // 透過判斷是不是會員以及有沒有購買商品來切換對話框內容
        internalSceneState.value = if (!memberManager.profile.isVip && memberManager.profile.getOwnerships().isEmpty()) {
            DialogState.CheckDeleteDialogState
        } else {
            DialogState.VipWarningDialogState
        }
    }

    fun onDialogDismissed() {
        internalSceneState.value = DialogState.DefaultDialogState
    }

    fun showAccountDeletion(resultLauncher: ActivityResultLauncher<Intent>) {
        router.registerPurchaseLauncher(resultLauncher)
    }
}
