package app.playback6

import app.ui.base.CommandBase

/**
 * Style changes are sent apart from cue updates, so each can change alone.
 */
sealed class SubtitleEvent : CommandBase() {
    data class UpdateSubtitle(val cue: List<g2.a_2>) : SubtitleEvent()
    data class UpdateSubtitleStyle(val isEmphasisEnable: Boolean) : SubtitleEvent()
}
