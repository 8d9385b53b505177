/*
 * Receives new channel schedule data and throttled channel-change ticks from
 * FastForwardController.
 */
package app.player.fast

interface FastPlayCallback {
    fun onDataUpdated(scheduleData: ScheduleData)

    fun onFastTick(fastId: Int)
}
