/*
 * Holds a drama's name, view count, layout, introduction and episode counts for a watch record,
 * compared and hashed by value over all six fields.
 */
package app.drama.display

import java.io.Serializable

class WatchRecordDramaInfo(
    val name: String = "",
    val views: Int = 0,
    val layoutType: String = "",
    val introduction: String = "",
    val totalEps: Int = 0,
    val releaseEpsCount: Int = 0
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WatchRecordDramaInfo) return false
        if (name != other.name) return false
        if (views != other.views) return false
        if (layoutType != other.layoutType) return false
        if (introduction != other.introduction) return false
        // totalEps and releaseEpsCount are kept and compared separately; nothing here requires the
        // released count to stay at or below the total.
        if (totalEps != other.totalEps) return false
        if (releaseEpsCount != other.releaseEpsCount) return false
        return true
    }

    override fun hashCode(): Int {
        // Every default value hashes to 0, so an instance built with no arguments hashes to 0,
        // since 31 times 0 plus 0 stays 0 at each step.
        var result = name.hashCode()
        result = 31 * result + views.hashCode()
        result = 31 * result + layoutType.hashCode()
        result = 31 * result + introduction.hashCode()
        result = 31 * result + totalEps.hashCode()
        result = 31 * result + releaseEpsCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "WatchRecordDramaInfo(name=$name, views=$views, layoutType=$layoutType, introduction=$introduction, totalEps=$totalEps, releaseEpsCount=$releaseEpsCount)"
    }
}
