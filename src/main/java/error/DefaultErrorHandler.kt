package error

import androidx.media3.common.PlaybackException
import app.player2.PlayerWrapper

/**
 * The handler a player starts with: it handles no error, so every one is reported.
 */
class DefaultErrorHandler : ErrorHandler {
    override fun handle(player: PlayerWrapper, error: PlaybackException): Boolean = false
}
