package app.database.model

import app.drama.display.Label
import java.io.Serializable

/**
 * One row of the `dramas` table, as DramaDaoImpl writes and reads it. dramaId is the primary key
 * and must be set before the entity is stored.
 */
class DramaEntity : Serializable {
    lateinit var dramaId: String
    var dramaName: String? = null
    var introduction: String? = null
    var isVip = false
    var thumbUrl: String? = null
    var thumbVerticalUrl: String? = null
    var categoryId = 0
    var year = 0
    var episodeTotal = 0
    var episodeAvailable = 0
    var episodeInfosNumber: List<String>? = null
    var dramaStatus: String? = null
    var ratingAverage = 0f
    var ratingCount = 0
    var viewCountString: String? = null
    var viewCount = 0
    var viewCountWeekly = 0
    var createAt = 0L
    var label: List<Label>? = null

    // The names the trackers and view models read these fields under.
    val labels: List<Label>? get() = label
    val svod: Boolean get() = isVip
    fun title(): String? = dramaName
    fun isPremium(): Boolean = isVip
    val posterUrl: String? get() = thumbUrl // the server's "posterUrl" (api.model.Drama.thumbUrl)

    companion object
}
