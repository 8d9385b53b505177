package officialredux

import app.ui.base.CommandBase

/**
 * Asks the official player to show a subtitle dialog: the chosen subtitles could not be loaded,
 * or their format is not supported. Either dialog offers another language.
 */
sealed class SubtitleDialogEvent : CommandBase() {
    data object SubtitleLoadFailed : SubtitleDialogEvent()
    data object SubtitleUnsupported : SubtitleDialogEvent()
}
