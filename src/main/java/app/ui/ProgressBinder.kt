/*
 * Sends subtitle events to a subtitle overlay. Cue updates replace the cues on screen. Style
 * updates pick dimmed or default styling from the emphasis flag.
 */
package app.ui

import android.view.ViewGroup
import app.overlay.SubtitleOverlay
import app.playback6.SubtitleEvent
import app.store.Store

class ProgressBinder(
    container: ViewGroup,
    store: Store<*>
) {
    private val view = SubtitleOverlay(container)

    init {
        store.subscribeTo(SubtitleEvent::class.java, ::handleEvent)
    }

    private fun handleEvent(event: SubtitleEvent) {
        when (event) {
            is SubtitleEvent.UpdateSubtitle -> view.setCues(event.cue)
            is SubtitleEvent.UpdateSubtitleStyle -> {
                if (event.isEmphasisEnable) view.applyDimmedStyle() else view.applyDefaultStyle()
            }
        }
    }
}
