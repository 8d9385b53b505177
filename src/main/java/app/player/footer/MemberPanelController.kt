/*
 * Opens the subtitle settings dialogs on a SubtitleSettingsViewHolder in response to
 * SubtitleListAction events. The MemberManager is only passed on to the holder and is not
 * otherwise used here.
 */
package app.player.footer

import android.view.View
import app.partner.feature.MemberManager
import app.playback.state.SubtitleListAction
import app.store.Store
import ui.player.overlay.SubtitleSettingsViewHolder

class MemberPanelController(
    private val rootView: View,
    private val store: Store<*>,
    private val memberManager: MemberManager,
) {
    /**
     * The holder is fully built before the subscription is added. Each SubtitleListAction opens
     * one dialog; ShowSubtitleOptions (the footer's subtitle button) opens the main list.
     */
    private val memberPresenter = SubtitleSettingsViewHolder(rootView, store, memberManager).also { viewService ->
        store.subscribeTo(SubtitleListAction::class.java) { action ->
            when (action) {
                is SubtitleListAction.ShowSubtitleOptions -> {
                    viewService.showMainDialog()
                }
                is SubtitleListAction.ShowBackgroundList -> {
                    // Each list dialog receives the value carried by its action (background, size
                    // or language config) unchanged.
                    viewService.showBackgroundDialog(action.background)
                }
                is SubtitleListAction.ShowSizeList -> {
                    viewService.showSizeDialog(action.size)
                }
                is SubtitleListAction.ShowLanguageList -> {
                    viewService.showLanguageDialog(action.subtitleLanguageConfig)
                }
                is SubtitleListAction.ShowMainList -> {
                    // ShowMainList and ShowSubtitleOptions reach the same showMainDialog call, so
                    // both lead to the main list.
                    viewService.showMainDialog()
                }
            }
        }
    }
}
