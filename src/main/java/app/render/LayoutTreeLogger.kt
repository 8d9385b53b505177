/*
 * Walks a node tree recursively and counts how often each identifier appears, storing the counts
 * in a map shared through the companion. Counting happens only while treeLogger is set and reports
 * debug mode enabled. The map keeps its entries between calls, in the order identifiers were first
 * seen.
 */
package app.render

import java.util.LinkedHashMap

/**
 * Counts tree nodes by identifier while debug logging is enabled.
 */
abstract class LayoutTreeLogger {
    companion object {
        var logRatio: Float = 0f
        var logCount: Int = 0
        var logLimit: Int = 0

        var treeLogger: ReplayLogger? = null

        val statistics: MutableMap<String, LogStatistic> =
            LinkedHashMap<String, LogStatistic>()

        fun logTree(node: TreeNode?) {
            // Only collect statistics when debug logging is enabled
            if (treeLogger != null && treeLogger!!.isEnabled(logging.Logger.LogMode.DEBUG)) {
                // The node must not be null once debug logging is on, or this line throws.
                val identifier: String = node!!.identifier
                node.view

                val statistic: LogStatistic?
                if (statistics.containsKey(identifier)) {
                    statistic = statistics.get(identifier)!!
                    statistic.status = statistic.status
                    statistic.count++
                } else {
                    statistic = LogStatistic(identifier)
                    statistics.put(identifier, statistic)
                }

                // Each parent is counted before its children, and the recursion goes as deep as
                // the tree.
                for (child in node.children) logTree(child)
            }
        }
    }
}
