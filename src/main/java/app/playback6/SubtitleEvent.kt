/*
 * Subtitle commands that carry the media3 cues to draw, or whether emphasis styling is on.
 */
package app.playback6

import app.ui.base.CommandBase
import androidx.media3.common.text.Cue

sealed class SubtitleEvent : CommandBase() {
    data class UpdateSubtitle(val cue: List<Cue>) : SubtitleEvent()
    data class UpdateSubtitleStyle(val isEmphasisEnable: Boolean) : SubtitleEvent()
}
