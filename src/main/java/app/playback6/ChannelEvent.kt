/*
 * Commands for the playback channel. A channel either has a signal, carrying its playable data and
 * program, or has no signal. It can also refresh the schedule after a countdown, reset, stop or
 * change channel.
 */
package app.playback6

import app.home.model.Fast
import app.home.model.FastProgram
import app.ui.base.CommandBase
import com.welsavo.app.brivetec.tv.player.entity.PlayableData

sealed class ChannelEvent : CommandBase() {
    data class OnSignal(
        val isLiveStream: Boolean,
        val playableData: PlayableData?,
        val fastProgram: FastProgram?
    ) : ChannelEvent()
    data class NoSignal(val dravoVex: Fast?) : ChannelEvent()
    data class RefreshSchedule(val countdownMillis: Long) : ChannelEvent()
    object Reset : ChannelEvent()
    object Stop : ChannelEvent()
    data object ChangeChannel : ChannelEvent()
}
