/*
 * Holds a drama's display summary as an immutable, Serializable value that can be listed as a
 * WatchItem. Most fields have zero, false or empty defaults, so callers can build it when the API
 * omits them.
 */
package app.drama.display

import java.io.Serializable

/**
 * A lightweight summary of a drama.
 */
data class DramaSimple(
    override val dramaId: String,
    val dramaName: String,
    val portraitPosterUrl: String,
    val landscapePosterUrl: String,
    val labels: List<Label>,
    val ratingAverage: Float = 0f,
    val totalEps: Int = 0,
    val currentEps: Int = 0,
    val releasedEpsCount: Int = 0,
    val introduction: String = "",
    val svod: Boolean = false,
    val year:Int = 0,
    val totalViews: String = "",
    val weeklyViews: Int = 0,
    val contentRatingId: Int = 0,
    val contentRatingAge: Int = 0,
    val contentRatingName: String = "",
    val type: String = ""
) : WatchItem, Serializable {
    /**
     * WatchItem consumers get the portrait poster, not the landscape one.
     */
    override val posterUrl: String
        get() = portraitPosterUrl

    val identifier:String
        get() = dramaId
}
