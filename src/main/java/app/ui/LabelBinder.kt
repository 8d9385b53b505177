/*
 * Drives a message overlay from PlayerHintState. State shows or hides the view. Update sets the
 * progress indicator and a one-line label built from the channel, drama and episode names. A
 * single StringBuilder field is shared by every label build.
 */
package app.ui

import android.view.ViewGroup
import app.overlay.MessageOverlay
import app.playback6.PlayerHintState
import app.store.Store
import util.StringUtils

class LabelBinder(
    container: ViewGroup,
    store: Store<*>
) {
    companion object

    private val view = MessageOverlay(container)
    /**
     * Reused across calls; buildLabel clears it first, so text never carries over from the last
     * label.
     */
    private val builder = StringBuilder()

    init {
        store.subscribeTo(PlayerHintState::class.java, ::handleEvent)
    }

    private fun handleEvent(event: PlayerHintState) {
        when (event) {
            is PlayerHintState.State -> {
                if (event.isShow) view.show() else view.hide()
            }

            is PlayerHintState.Update -> {
                // The progress indicator shows only when the hint is a control hint.
                view.setProgressVisible(event.isControlHint)

                val channelTitle = event.channelName
                val programTitle = event.program?.dramaName
                val message = buildLabel(channelTitle, programTitle, event.program?.episodeName)

                view.setMessage(message)
            }
        }
    }

    /**
     * Joins the parts that are present: channel and program with " / ", and program and episode
     * with "-". For example, ("News", "Show", "Ep1") gives "News / Show-Ep1", and ("News", null,
     * "Ep1") gives "NewsEp1" because the dash needs a program. All null gives an empty string.
     */
    private fun buildLabel(
        channelTitle: String?,
        programTitle: String?,
        episodeTitle: String?
    ): String {
        StringUtils.clear(builder)
        if (channelTitle != null) builder.append(channelTitle)
        if (programTitle != null) {
            if (channelTitle != null) builder.append(" / ")
            builder.append(programTitle)
        }
        if (episodeTitle != null) {
            if (programTitle != null) builder.append("-")
            builder.append(episodeTitle)
        }
        return builder.toString()
    }
}
