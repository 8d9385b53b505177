package trigger

import player.PlaybackPosition

/**
 * A playback-position rule with a name, used in logs.
 */
abstract class NamedTrigger<R>(val name: String) : TriggerRule<PlaybackPosition, R> {
    fun getId(): String = name
}
