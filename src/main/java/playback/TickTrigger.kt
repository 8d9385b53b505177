package playback

import player.PlaybackPosition
import trigger.Trigger
import trigger.TriggerAction
import trigger.TriggerContext
import trigger.TriggerRule

/**
 * Emits every tick of the incoming ranges that has not been emitted yet.
 */
abstract class TickTrigger : TriggerAction<LongRange>() {

    /**
     * Highest tick sent so far. Later ranges emit only ticks above it, so overlapping ranges never
     * repeat a tick.
     */
    var lastEmitted = 0L

    /**
     * Forwards the given range converted to seconds.
     */
    override fun restore(start: Long, end: Long) {
        // Integer division drops milliseconds below a full second.
        val startSec = start / 1000
        val endSec = end / 1000
        onRange(startSec, endSec)
    }

    /**
     * Emits each tick of [metadata] that follows the last emitted one.
     */
    @Synchronized
    override fun onTrigger(
        trigger: TriggerContext<PlaybackPosition, LongRange, out Trigger<PlaybackPosition, LongRange>, out TriggerRule<PlaybackPosition, LongRange>>,
        factor: PlaybackPosition,
        metadata: LongRange?
    ) {
        if (metadata == null) return
        if (lastEmitted >= metadata.last) return

        // For example, lastEmitted 2 and range 1..4 emit 3 and 4. If the range starts above
        // lastEmitted + 1, the ticks between are never emitted.
        val startTick = maxOf(lastEmitted + 1, metadata.first)
        for (tick in startTick..metadata.last) {
            emitTick(trigger, factor, metadata, tick)
        }
        lastEmitted = metadata.last
    }

    abstract fun onRange(startSec: Long, endSec: Long)

    abstract fun emitTick(
        trigger: TriggerContext<PlaybackPosition, LongRange, out Trigger<PlaybackPosition, LongRange>, out TriggerRule<PlaybackPosition, LongRange>>,
        factor: PlaybackPosition,
        metadata: LongRange,
        tick: Long
    )

    fun resetLastEmitted() {
        lastEmitted = 0L
    }
}
