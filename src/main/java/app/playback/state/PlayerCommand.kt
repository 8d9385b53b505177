/*
 * Closed set of player commands on CommandBase: seed drama and playback data, play, pause, seek,
 * report time, toggle autoplay, pass watch records, and release.
 */
package app.playback.state

import api.model.DramaInfo
import app.database.model.ContentRecord
import app.playback.model.PlaybackInfo
import app.ui.base.CommandBase

sealed class PlayerCommand : CommandBase() {

    /**
     * Every field is nullable, so this command can carry partial initial data.
     */
    data class SetInitialData(
        val dramaInfo: DramaInfo?,
        val episodeId: Int?,
        val playback: PlaybackInfo?,
        val nextPlayback: PlaybackInfo?
    ) : PlayerCommand()

    object Play : PlayerCommand()
    object Pause : PlayerCommand()

    data class SeekTo(val isSkipPostludeRange: Boolean) : PlayerCommand()

    data class TimeChange(val positionInMillis: Long?) : PlayerCommand()
    data class SetAutoPlay(val isAutoPlay: Boolean) : PlayerCommand()
    data class SetWatchRecord(val watchRecords: List<ContentRecord>?) : PlayerCommand()
    object Release : PlayerCommand()
}
