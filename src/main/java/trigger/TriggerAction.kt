package trigger

import player.PlaybackPosition

/**
 * What a trigger does when its rule fires.
 */
abstract class TriggerAction<R> {
    abstract fun onTrigger(
        trigger: TriggerContext<PlaybackPosition, R, out Trigger<PlaybackPosition, R>, out TriggerRule<PlaybackPosition, R>>,
        factor: PlaybackPosition,
        metadata: R?
    )

    /**
     * Gets the range the rule held back when the trigger stops (start, end in milliseconds).
     */
    open fun restore(start: Long, end: Long) {}
}
