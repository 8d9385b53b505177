package trigger

import player.PlaybackPosition

/**
 * Joins a rule to an action: each playback position is evaluated by [rule] and, while enabled,
 * a non-null result runs [action].
 */
class BreakpointTrigger<R>(
    private val rule: TriggerRule<PlaybackPosition, R>,
    private val action: TriggerAction<R>
) : Trigger<PlaybackPosition, R> {

    override var isEnabled: Boolean = true

    private val context = TriggerContext(this, rule)

    override fun onFactor(factor: PlaybackPosition) {
        if (!isEnabled) return
        val result = rule.evaluate(factor) ?: return
        action.onTrigger(context, factor, result)
    }

    override fun stop() {
        val (start, end) = rule.consumeRange()
        action.restore(start, end)
    }
}
