/*
 * Pairs a drama id with episode and part numbers, a title, offset, duration, update time and
 * optional drama details, and serves it as a WatchItem: getId and recordKey both return dramaId,
 * and posterUrl reads through the nested drama. Equality and hashing cover all eight fields.
 */
package app.drama.display

import java.io.Serializable
import java.util.Date

class WatchRecordItem(
    override val dramaId: String,
    val epsNum: Int,
    val partNum: Int,
    val title: String,
    val offset: Double,
    val duration: Double,
    val updatedAt: Date?,
    val drama: WatchRecordDrama?
) : WatchItem, Serializable {

    /**
     * Yields an empty string when no drama is attached.
     */
    override val posterUrl: String get() = drama?.posterUrl ?: ""

    val recordKey: String get() = dramaId

    override fun getId(): String = dramaId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WatchRecordItem) return false
        if (dramaId != other.dramaId) return false
        if (epsNum != other.epsNum) return false
        if (partNum != other.partNum) return false
        if (title != other.title) return false
        // Offsets and durations must match exactly, so records that differ only by a tiny
        // floating-point amount are unequal.
        if (offset.compareTo(other.offset) != 0) return false
        if (duration.compareTo(other.duration) != 0) return false
        if (updatedAt != other.updatedAt) return false
        if (drama != other.drama) return false
        return true
    }

    override fun hashCode(): Int {
        var result = dramaId.hashCode()
        result = 31 * result + epsNum.hashCode()
        result = 31 * result + partNum.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + duration.hashCode()
        // A null updatedAt or drama each adds 0, matching equals, where two nulls count as equal.
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (drama?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WatchRecordItem(dramaId=$dramaId, epsNum=$epsNum, partNum=$partNum, title=$title, offset=$offset, duration=$duration, updatedAt=$updatedAt, drama=$drama)"
    }
}
