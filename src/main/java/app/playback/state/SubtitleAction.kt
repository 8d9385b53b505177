/*
 * Closed set of subtitle commands: update primary or secondary cues, and set size, background or
 * language.
 */
package app.playback.state

import app.ui.base.CommandBase
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import androidx.media3.common.text.Cue

sealed class SubtitleAction : CommandBase() {
    /**
     * Primary and secondary cues are sent as separate commands.
     */
    data class UpdateSubtitle(val cue: List<Cue>) : SubtitleAction()
    data class UpdateSecondarySubtitle(val cue: List<Cue>) : SubtitleAction()

    data class SetSubtitleSize(val size: SubtitleSettings.Size) : SubtitleAction()

    data class SetSubtitleBackground(val background: SubtitleSettings.Background) : SubtitleAction()

    /**
     * The language config is nullable, unlike size and background.
     */
    data class SetSubtitleLanguage(val subtitleLanguageConfig: SubtitleSettings.SubtitleLanguageConfig?) : SubtitleAction()
}
