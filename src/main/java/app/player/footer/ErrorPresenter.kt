/*
 * Shows a hint banner driven by BannerMessageAction events from the store. PrepareBanner only
 * fills in the text, ClearBanner makes the banner visible and HideBanner hides it, so a
 * PrepareBanner has to come before ClearBanner for the banner to show that message.
 */
package app.player.footer

import android.view.View
import app.playback.state.BannerMessageAction
import app.store.Store
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import ui.player.overlay.HintViewHolder

/**
 * Presenter for error message displayer
 */
class ErrorPresenter(
    rootView: View,
    store: Store<PlayerOfficialState>
) {
    private val errorView = HintViewHolder(rootView, store)

    init {
        // Subscribed once at construction. Nothing shown here unsubscribes it.
        store.subscribeTo(BannerMessageAction::class.java) {
            onErrorEvent(rootView, it)
        }
    }

    private fun onErrorEvent(view: View, event: BannerMessageAction) {
        when (event) {
            is BannerMessageAction.PrepareBanner -> {
                errorView.setSubtitle(event.message)
                // The title always comes from the fixed tv_remind_text resource; only the subtitle
                // changes with the event.
                errorView.setTitle(view.context.getString(R.string.tv_remind_text))
            }
            is BannerMessageAction.ClearBanner -> {
                errorView.show()
            }
            is BannerMessageAction.HideBanner -> {
                errorView.hide()
            }
        }
    }
}
