/*
 * Chooses which players in a container to act on, given a list of candidates. Each strategy is a
 * stateless object except largestArea. largestArea keeps a map that is cleared at the start of
 * every call, and it ranks players by the ratio from PlayerVisibleArea. Only singleItem is public.
 */
package symera

import com.welsavo.widget.recyclerview.RCExtensionContainer
import player.Player
import java.util.TreeMap

interface ItemSelector {
    fun selectItems(container: RCExtensionContainer, items: List<Player>): Collection<Player>

    companion object {
        val singleItem = object : ItemSelector {
            override fun selectItems(
                container: RCExtensionContainer,
                items: List<Player>
            ): Collection<Player> {
                // Picks the first candidate in list order, or none for an empty list.
                return if (items.size > 0) listOf(items[0]) else emptyList()
            }
        }
        private val noItems = object : ItemSelector {
            override fun selectItems(
                container: RCExtensionContainer,
                items: List<Player>
            ): Collection<Player> {
                return emptyList()
            }
        }
        // Returns at most one player, the one with the highest visible-area ratio.
        private val largestArea = object : ItemSelector {
            // Sorted by visible area ratio, largest first
            private val areaMap = TreeMap<Float, Player>(Comparator { p0, p1 -> p1.compareTo(p0) })

            override fun selectItems(
                container: RCExtensionContainer,
                items: List<Player>
            ): Collection<Player> {
                // Entries left from the previous call are dropped, so each result depends only on
                // the current list.
                areaMap.clear()
                var size = items.size
                if (size > 0) {
                    for (i in 0 until size) {
                        val player = items[i]
                        // A player listed twice is measured only once.
                        if (!areaMap.containsValue(player)) {
                            // Players with equal ratios share a key, so the later one replaces the
                            // earlier. With ratios 0.5 and 0.5, the second player is kept.
                            areaMap[PlayerVisibleArea.visibleAreaRatio(player, container)] = player
                        }
                    }
                    size = areaMap.size
                }
                // With the reversed comparator, firstEntry holds the largest ratio.
                return if (size > 0) listOf(areaMap.firstEntry().value) else emptyList()
            }
        }
    }
}
