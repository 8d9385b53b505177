/*
 * Holds the poster and drama details nested in a watch record, with equality and hashing over all
 * five fields, including the nested info.
 */
package app.drama.display

import java.io.Serializable

class WatchRecordDrama(
    val posterUrl: String = "",
    val verticalPosterUrl: String = "",
    val svod: Boolean = false,
    val areaId: Int = 0,
    val dramaInfo: WatchRecordDramaInfo? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WatchRecordDrama) return false
        if (posterUrl != other.posterUrl) return false
        if (verticalPosterUrl != other.verticalPosterUrl) return false
        if (svod != other.svod) return false
        if (areaId != other.areaId) return false
        if (dramaInfo != other.dramaInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = posterUrl.hashCode()
        result = 31 * result + verticalPosterUrl.hashCode()
        result = 31 * result + svod.hashCode()
        result = 31 * result + areaId.hashCode()
        // Fields mix in declaration order with multiplier 31, and a null dramaInfo adds 0; with
        // every default the steps run 0, then 0, then svod false adds 1237, then 31*1237 = 38347,
        // then 31*38347 = 1188757.
        result = 31 * result + (dramaInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WatchRecordDrama(posterUrl=$posterUrl, verticalPosterUrl=$verticalPosterUrl, svod=$svod, areaId=$areaId, dramaInfo=$dramaInfo)"
    }
}
