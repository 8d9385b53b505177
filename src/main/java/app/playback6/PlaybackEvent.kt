package app.playback6

import app.store.ReduxAction

sealed class PlaybackEvent : ReduxAction() {
    data class VolumeChange(val volume: Int) : PlaybackEvent()
    /**
     * Carries both sides of a switch (ids, drama ids, schedule types); only actionValue may be
     * null.
     */
    data class FastChangeChannel(val actionValue: String?,
                                 val previousId: String,
                                 val nextId: String,
                                 val previousDramaId: String,
                                 val nextDramaId: String,
                                 val previousScheduleType: String,
                                 val nextScheduleType: String,
                                 val currentPosition: Long) : PlaybackEvent()
    data class ExitClick(val isExit: Boolean) : PlaybackEvent()
    object Back : PlaybackEvent()
}
