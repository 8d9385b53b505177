/*
 * Measures effective viewing time for the current playable and reports it to a player store. A
 * ViewTimeTrigger accumulates watch time, and a BreakpointTrigger pairs it with the inner
 * ViewTriggerListener, which dispatches PlayEffective with the emit count on each tick and
 * PlayEffectiveClose on range callbacks. The breakpoint trigger is registered with the handler
 * passed on attach, stays disabled until onReady, and is disabled and reset whenever media starts
 * changing. Accumulated time and the last emitted point can be written to and read back from a
 * Bundle.
 */
package app.playback8

import kotlin.ranges.LongRange as MetadataAction
import logging.Logger
import android.os.Bundle
import androidx.core.os.bundleOf
import app.player2.PlayerWrapper
import app.playback.state.PlayerEvent
import app.store.Store
import player.redux.PlayerEventListener
import playback.TickTrigger
import playback.ViewTimeTrigger
import playback2.PlaybackController
import player.PlaybackPosition
import queue.PlaybackQueue
import media.Playable
import trigger.BreakpointTrigger
import trigger.PlayerEventHandler
import trigger.Trigger
import trigger.TriggerContext
import trigger.TriggerRule

open class VideoViewTracker(private val playerStore: Store<*>) : PlayerEventListener() {

    companion object

    private val tag = this::class.java.simpleName

    private val watchAccumulator = ViewTimeTrigger()
    private val pointTracker = ViewTriggerListener()
    /**
     * Disabled by init until onReady enables it.
     */
    private val triggerManager = BreakpointTrigger(watchAccumulator, pointTracker)

    private var tracker: PlayerEventHandler? = null

    /**
     * Set true by onReady and false by onMediaItemLoaded; subclasses read it through isEnded().
     */
    private var ended = false
    private var currentPlayable: Playable? = null

    init {
        triggerManager.isEnabled = false
    }

    protected fun getCurrentPlayable(): Playable? = currentPlayable

    protected fun getPlayerStore(): Store<*> = playerStore

    protected fun isEnded() = ended

    /**
     * These keys must match the ones read in restoreState.
     */
    open fun saveState(): Bundle {
        return bundleOf(
            "extra_effect_play_video_accumulate_millisecond" to watchAccumulator.getTotalTime(),
            "extra_effect_play_last_point" to pointTracker.lastEmitted
        )
    }

    /**
     * A null bundle leaves state untouched; a missing key reads as 0 through getLong's default.
     */
    open fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            val accumulateMs = bundle.getLong("extra_effect_play_video_accumulate_millisecond")
            val lastPoint = bundle.getLong("extra_effect_play_last_point")

            watchAccumulator.setBaseTime(accumulateMs)
            pointTracker.lastEmitted = lastPoint
        }
    }

    fun stopTriggers() {
        tracker?.stop()
    }

    /**
     * Does not stop the handler; onMediaChanging calls stop before this.
     */
    fun resetTracking() {
        triggerManager.isEnabled = false
        watchAccumulator.reset()
        pointTracker.resetLastEmitted()
    }

    override fun onPlayerAttached(
        player: PlayerWrapper,
        controller: PlaybackController?,
        trigger: PlayerEventHandler?
    ) {
        currentPlayable = null

        // Feeds the current total back in as the base time before a new handler is registered.
        watchAccumulator.setBaseTime(watchAccumulator.getTotalTime())
        // Kept for stopTriggers and onMediaChanging; with a null handler nothing is registered and
        // later stops are no-ops.
        tracker = trigger
        trigger?.register(triggerManager)
    }

    override fun onReady(playable: Playable) {
        ended = true
        triggerManager.isEnabled = true
    }

    override fun onPlayerDetached() {
        currentPlayable = null
    }

    override fun onMediaChanging(
        queue: PlaybackQueue<Playable>?,
        fromPlayable: Playable?,
        toPlayable: Playable?,
        sessionId: Long
    ) {
        tracker?.stop()
        resetTracking()
    }

    override fun onMediaItemLoaded(playable: Playable) {
        ended = false
        currentPlayable = playable
    }

    inner class ViewTriggerListener : TickTrigger() {
        override fun emitTick(
            trigger: TriggerContext<PlaybackPosition, MetadataAction, Trigger<PlaybackPosition, MetadataAction>, TriggerRule<PlaybackPosition, MetadataAction>>,
            factor: PlaybackPosition,
            result: MetadataAction,
            count: Long
        ) {
            // Safe cast: if the trigger is not a ViewTimeTrigger the log line is skipped but the
            // dispatch below still happens.
            val accumulatedTime = (trigger.getTrigger() as? ViewTimeTrigger)
            val playable = getCurrentPlayable()?.name

            accumulatedTime?.let {
                Logger.d(
                    tag,
                    "TriggerAction ${it.getId()} 觸發，[$playable-${factor.position}-${it.getTotalTime()}] 傳送第 [$count] 次有效觀看"
                )
            }

            // The Long count is narrowed to Int for the event.
            playerStore.dispatch(PlayerEvent.PlayEffective(count.toInt()))
        }

        override fun onRange(
            measured: Long,
            upperBound: Long
        ) {
            // Measured time and upper bound pass to the store unchanged.
            playerStore.dispatch(PlayerEvent.PlayEffectiveClose(measured, upperBound))
        }

    }
}
