/*
 * Helpers for deciding whether a player is on screen and for ordering players.
 */
package symera

import android.graphics.Point
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import player.Player
import java.util.Collections

class PlayerViewport {

    companion object {
        /**
         * Shared scratch objects, reused by every isPlayerVisible call instead of being allocated.
         */
        private val viewportRect = Rect()
        private val viewportPoint = Point()
        /**
         * Orders players by ascending playerOrder.
         */
        val visibilityComparator = Comparator<Player> { p1, p2 -> compareInts(p1.playerOrder(), p2.playerOrder()) }

        /**
         * A player counts as visible only if it is a ViewHolder, its item view is attached to a
         * parent, and its player view has a non-empty global visible rect.
         */
        fun isPlayerVisible(player: Player): Boolean {
            viewportRect.setEmpty()
            viewportPoint.set(0, 0)
            var isVisible = player is RecyclerView.ViewHolder
            if (isVisible) {
                isVisible = (player as RecyclerView.ViewHolder).itemView.parent != null
            }
            if (isVisible) {
                isVisible = player.playerView().getGlobalVisibleRect(
                    viewportRect,
                    viewportPoint)
            }
            return isVisible
        }

        fun compareInts(i1: Int, i2: Int) = when {
            i1 < i2 -> -1
            i1 == i2 -> 0
            else -> 1
        }

        /**
         * Collections.max throws NoSuchElementException when called with no arguments.
         */
        fun maxOfLongs(vararg longs: Long): Long = Collections.max(longs.toList())
    }
}
