package app.playback.state

import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings

/**
 * Applies a subtitle setting to the player without going through the settings dialog (the
 * middleware restores saved settings and picks the languages of a new episode with it).
 */
sealed class SubtitleAction2 : ReduxAction() {
    data class SetBackground(val background: SubtitleSettings.Background) : SubtitleAction2()

    data class SetLanguageList(
        val subtitleLanguageConfig: SubtitleSettings.SubtitleLanguageConfig?
    ) : SubtitleAction2()

    data class SetSize(val size: SubtitleSettings.Size) : SubtitleAction2()
}
