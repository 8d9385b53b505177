package app.playback.state

import api.model.DramaInfo
import app.player.focus.FocusOption
import app.playback.model.PlaybackInfo
import app.database.model.ContentRecord
import app.store.ReduxAction
import app.ui.base.CommandBase

sealed class PlayerIntent : CommandBase() {

    object Start : PlayerIntent()

    object Stop : PlayerIntent()

    /**
     * episodeId and both playbacks may be null, but btsPlaylist is never null; pass an empty list
     * when there is none.
     */
    data class SetInitialData(
        val dramaInfo: DramaInfo?,
        val episodeId: Int?,
        val playback: PlaybackInfo?,
        val nextPlayback: PlaybackInfo?,
        val btsPlaylist: List<String>,
    ) : PlayerIntent()

    data class SetThumbnails(val thumbnailsLink: String?) : PlayerIntent()

    data class SetWatchRecord(val watchRecords: List<ContentRecord>?) : PlayerIntent()

    data class ShowFooter(
        val requestFocusOn: FocusOption?,
        val withAnimation: Boolean,
    ) : PlayerIntent()

    object Finish : PlayerIntent()

    object Restart : PlayerIntent()

    /**
     * All three are nullable, so one tick may carry only some of position, buffered position and
     * duration, each in milliseconds.
     */
    data class TimeChange(
        val positionInMillis: Long?,
        val bufferedPositionInMillis: Long?,
        val durationInMillis: Long?,
    ) : PlayerIntent()

    /**
     * The device's connection changed; connected is the new state. A store action, unlike the
     * bus events above.
     */
    data class NetworkChanged(val connected: Boolean) : ReduxAction()

    /**
     * One beat of the player's ticker; seconds is the time since the ticker started.
     */
    data class Tick(val seconds: Int) : ReduxAction()
}
