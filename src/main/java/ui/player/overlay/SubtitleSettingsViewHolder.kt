/*
 * Opens the subtitle settings dialogs (main menu, background, size and language) through
 * DialogFactory and turns each pick or dismissal into an action dispatched to the shared store.
 * The show methods are called from outside. The callbacks they pass in are the only route back,
 * and none of those callbacks changes a setting directly; each only dispatches an action. Size and
 * secondary-language picks are first checked against the member's VIP flag, and hide closes the
 * open dialogs.
 */
package ui.player.overlay

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.ui.base.HideableContainer
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import app.partner.feature.MemberManager
import app.playback.state.SubtitleSettingsAction
import app.store.Store
import subtitle.SubtitleLanguageSlot

/**
 * rootView must be a ViewGroup and its context an AppCompatActivity; otherwise the casts here and
 * in every dialog method throw ClassCastException.
 */
class SubtitleSettingsViewHolder(
    private val rootView: View,
    private val store: Store<*>,
    private val memberManager: MemberManager,
) : HideableContainer<Unit>(rootView as ViewGroup) {

    fun showMainDialog() {
        DialogFactory.showMainSettings((rootView.context as AppCompatActivity).supportFragmentManager, { mainItem -> onMainItemSelected(mainItem) }, ::onMainDismissed)
    }

    fun showBackgroundDialog(background: SubtitleSettings.Background) {
        DialogFactory.showBackgroundSettings((rootView.context as AppCompatActivity).supportFragmentManager, background, ::onBackgroundSelected, ::onBackgroundDismissed)
    }

    fun showSizeDialog(size: SubtitleSettings.Size) {
        DialogFactory.showSizeSettings((rootView.context as AppCompatActivity).supportFragmentManager, size, ::onSizeSelected, ::onSizeDismissed)

    }

    fun showLanguageDialog(selected: SubtitleSettings.SubtitleLanguageConfig?) {
        DialogFactory.showLanguageSettings(
            (rootView.context as AppCompatActivity).supportFragmentManager,
            selected, ::onPrimaryLanguageSelected, ::onSecondaryLanguageSelected
        )
    }

    /**
     * Does not open the next dialog itself; it only dispatches the matching Show*List action and
     * leaves what follows to the store.
     */
    private fun onMainItemSelected(mainItem: SubtitleSettings.MainItem) {
        when (mainItem) {
            SubtitleSettings.MainItem.Background -> store.dispatch(SubtitleSettingsAction.ShowBackgroundList)
            SubtitleSettings.MainItem.Size -> store.dispatch(SubtitleSettingsAction.ShowSizeList)
            SubtitleSettings.MainItem.Language -> {
                store.dispatch(SubtitleSettingsAction.ShowLanguageList)
            }
        }
    }

    private fun onMainDismissed() {
        store.dispatch(SubtitleSettingsAction.AbortMainList)
    }

    /**
     * The primary slot takes selectedItem's primaryLanguage; a null selectedItem sends null for
     * both the config and the language.
     */
    private fun onPrimaryLanguageSelected(selectedItem: SubtitleSettings.SubtitleLanguageConfig?) {
        store.dispatch(
            SubtitleSettingsAction.SetLanguageList(
                selectedItem,
                SubtitleLanguageSlot.PRIMARY,
                selectedItem?.primaryLanguage
                )
        )
    }

    private fun onSecondaryLanguageSelected(subtitleLabel: String, selectedItem: SubtitleSettings.SubtitleLanguageConfig?) {
        // True only when subtitleLabel equals the localeName of some entry in
        // selectedItem.languages; a null item or list gives false. For example, label "en" with
        // languages [en, fr] gives true.
        val isSubtitleUnderVipTrial = selectedItem?.languages?.map { it.localeName }
            ?.contains(subtitleLabel) ?: false
        // Only a non-VIP member choosing such a label is blocked; VIP members, and labels outside
        // the list, go straight to SetLanguageList.
        if (!memberManager.profile.isVip && isSubtitleUnderVipTrial) {
            store.dispatch(SubtitleSettingsAction.DualSubtitleNeedsVIP)
        } else {
            store.dispatch(
                SubtitleSettingsAction.SetLanguageList(
                    selectedItem,
                    SubtitleLanguageSlot.SECONDARY,
                    selectedItem?.secondaryLanguage,
                )
            )
        }
    }

    private fun onBackgroundSelected(background: SubtitleSettings.Background) {
        store.dispatch(SubtitleSettingsAction.SetBackground(background))
    }

    private fun onBackgroundDismissed() {
        store.dispatch(SubtitleSettingsAction.AbortBackgroundList)
    }

    private fun onSizeSelected(size: SubtitleSettings.Size) {
        // For non-VIP members, Large and Small become SizeNeedsVIP carrying the chosen size; any
        // other size is applied with SetSize.
        if (!memberManager.profile.isVip) {
            when (size) {
                is SubtitleSettings.Size.Large,
                is SubtitleSettings.Size.Small -> store.dispatch(
                    SubtitleSettingsAction.SizeNeedsVIP(size)
                )
                else -> store.dispatch(SubtitleSettingsAction.SetSize(size))
            }
        } else {
            store.dispatch(SubtitleSettingsAction.SetSize(size))
        }
    }

    private fun onSizeDismissed() {
        store.dispatch(SubtitleSettingsAction.AbortSizeList)
    }

    /**
     * Dismisses every DialogFragment in the activity's fragment manager, not only those this
     * holder opened; removeFromParent is not consulted.
     */
    override fun hide(removeFromParent: Boolean) {
            (rootView.context as AppCompatActivity).supportFragmentManager.fragments
                .filterIsInstance<DialogFragment>()
                .forEach { it.dismiss() }
    }
}
