/*
 * Redux actions for playback: a volume change, an exit choice, back, and a channel switch. The
 * switch carries both sides' ids, their schedule types and the position reached. The companion
 * invoke lets callers pass the switch in their own argument order.
 */
package app.playback6

import app.store.ReduxAction

sealed class PlaybackEvent : ReduxAction() {
    data class VolumeChange(val volume: Int) : PlaybackEvent()
    data class FastChangeChannel(val actionValue: String?,
                                 val previousId: String,
                                 val nextId: String,
                                 val previousDramaId: String,
                                 val nextDramaId: String,
                                 val previousScheduleType: String,
                                 val nextScheduleType: String,
                                 val currentPosition: Long) : PlaybackEvent() {
        /**
         * Arguments pass straight through by position. So currentDramaId fills previousId,
         * nextFastId fills nextId and currentProgramId fills previousDramaId. Reordering either
         * list changes which field gets which value.
         */
        companion object {
            /** The switch as FastMiddleware names it: the current side is the previous one, now is next. */
            operator fun invoke(fastId: String?, currentDramaId: String, nextFastId: String, currentProgramId: String,
                nowProgramId: String, currentSection: String, nowSection: String, currentPosition: Long) =
                FastChangeChannel(fastId, currentDramaId, nextFastId, currentProgramId, nowProgramId, currentSection, nowSection, currentPosition)
        }
    }
    data class ExitClick(val isExit: Boolean) : PlaybackEvent()
    object Back : PlaybackEvent()
}
