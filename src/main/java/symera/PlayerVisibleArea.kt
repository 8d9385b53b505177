/*
 * Measures what fraction of a player's view is visible on screen. The full size comes from the
 * view's drawing rect, and the visible part comes from getGlobalVisibleRect.
 */
package symera

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import player.Player

class PlayerVisibleArea {

    companion object {
        private fun View.getRectVisibleSize(): Int {
            val rect = Rect()
            this.getDrawingRect(rect)
            return rect.width() * rect.height()
        }

        /**
         * A view 100x200 (20000) with 100x50 visible gives 5000 / 20000 = 0.25. The result is 0
         * when the parent is null, nothing is visible or the view has zero area.
         */
        private fun visibleAreaRatio(view: View, parent: ViewParent?): Float {
            if (parent == null) {
                return 0f
            }
            val size = view.getRectVisibleSize()
            val rect = Rect()
            if (view.getGlobalVisibleRect(rect, Point()) && size > 0) {
                // Dividing by a Float keeps the fraction instead of truncating it to an integer.
                return rect.width() * rect.height() / size.toFloat()
            }
            return 0f
        }

        fun visibleAreaRatio(player: Player, parent: ViewParent?) =
                visibleAreaRatio(player.playerView(), parent)
    }
}
