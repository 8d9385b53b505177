/*
 * Sealed set of six player states, each a plain singleton object compared by identity.
 */
package app.player.model

sealed class PlayerCommand {
    object Idle: PlayerCommand()
    object Loading: PlayerCommand()

    object Paused: PlayerCommand()
    object Ended: PlayerCommand()

    object Error: PlayerCommand()
    object Buffering: PlayerCommand()
}
