package error

import androidx.media3.common.PlaybackException
import app.player2.PlayerWrapper

/**
 * Gets the first chance at an error of the player: true means it was handled there, so the player
 * does not report it.
 */
interface ErrorHandler {
    fun handle(player: PlayerWrapper, error: PlaybackException): Boolean
}
