package player

import android.view.View

/**
 * An item that plays video inside an RCExtensionContainer: the view it plays in, and its place
 * in the playing order (lower plays first).
 */
interface Player {
    fun playerView(): View

    fun playerOrder(): Int
}
