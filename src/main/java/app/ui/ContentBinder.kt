/*
 * Keeps a label view in step with two store streams. ChannelEvent.NoSignal shows the hint with the
 * dravoVex title. PlayerState2 shows or hides the view, and its Update hides the hint and shows
 * the playback title instead.
 */
package app.ui

import android.view.ViewGroup
import app.overlay.LabelViewHolder
import app.playback6.ChannelEvent
import app.playback6.PlayerState2
import app.store.Store

class ContentBinder(
    container: ViewGroup,
    store: Store<*>
) {
    private val view = LabelViewHolder(container)

    init {
        store.subscribeTo(ChannelEvent::class.java, ::handleSessionEvent)
        store.subscribeTo(PlayerState2::class.java, ::handlePlaybackEvent)
    }

    private fun handleSessionEvent(event: ChannelEvent) {
        if (event is ChannelEvent.NoSignal) {
            // Other channel events are ignored, and a null dravoVex passes a null label.
            view.setHintVisible(true)
            view.setLabel(event.dravoVex?.title)
        }
    }

    private fun handlePlaybackEvent(event: PlayerState2) {
        when (event) {
            is PlayerState2.State -> {
                if (event.isShow) {
                    view.show()
                } else {
                    view.hide()
                }
            }

            is PlayerState2.Update -> {
                // Update clears the hint that NoSignal turned on, so the label moves from the
                // no-signal text to the program title.
                view.setHintVisible(false)
                view.setLabel(event.title)
            }
        }
    }
}
