/*
 * Gson-mapped feed entry that mixes banner, drama and content-rating fields, with a nested
 * DramaSummary read from the "data" key. The class has a no-argument constructor, so Gson builds
 * it through that, and any key absent from the JSON keeps its initializer value. Public properties
 * are what callers read, while private ones have no accessors here and are set only during
 * parsing.
 */
package app.feed.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import dto.ApiDramaTag as Label

class FeedItem : Serializable {

    /**
     * Elements keep whatever shape Gson gives untyped JSON, such as maps, lists, strings or
     * doubles.
     */
    @SerializedName("parts")
    private var parts: List<Any>? = null

    /**
     * The JSON key "data" fills this drama property, so a summary object is expected under that
     * key.
     */
    @SerializedName("data")
    private var drama: DramaSummary? = null

    @SerializedName("feedId")
    private var feedId: Int = 0

    @SerializedName("priority")
    var priority: Int = 0

    @SerializedName("status")
    private var status: Int = 0

    @SerializedName("bannerUrl")
    var bannerUrl: String? = null

    @SerializedName("bannerSwatchColor")
    var bannerSwatchColor: String? = null

    @SerializedName("feedBannerUrl")
    private var feedBannerUrl: String? = null

    @SerializedName("feedBannerSwatchColor")
    private var feedBannerSwatchColor: String? = null

    @SerializedName("contentRatingId")
    var contentRatingId: Int = 0

    @SerializedName("contentRatingName")
    var contentRatingName: String? = null

    @SerializedName("key")
    private var key: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("posterUrl")
    var posterUrl: String? = null

    @SerializedName("verticalPosterUrl")
    var verticalPosterUrl: String? = null

    @SerializedName("iconUrl")
    private var iconUrl: String? = null

    /**
     * Either "name" or "dramaName" fills this, and if both appear the one parsed last wins.
     */
    @SerializedName(value = "name", alternate = ["dramaName"])
    var name: String? = null

    @SerializedName("areaId")
    private var areaId: Int = 0

    @SerializedName("svod")
    var isSvod: Boolean = false

    @SerializedName("totalViews")
    private var totalViews: String? = null

    @SerializedName("dramaStatus")
    private var dramaStatus: String? = null

    /**
     * Label here is an import alias for ApiDramaTag, not the display Label used by DramaSummary.
     */
    @SerializedName("labels")
    var labels: List<Label>? = null

    @SerializedName("ratingAverage")
    var ratingAverage: Float = 0f

    @SerializedName("totalEps")
    var totalEps: Int = 0

    @SerializedName("currentEps")
    var currentEps: Int = 0

    @SerializedName("releasedEpsCount")
    var releasedEpsCount: Int = 0

    @SerializedName("introduction")
    var introduction: String? = null

    @SerializedName("createdAt")
    private var createdAt: Date? = null

    @SerializedName("showStart")
    private var showStart: Date? = null

    @SerializedName("source")
    private var source: String? = null

    @SerializedName("sourceType")
    private var sourceType: String? = null

    @SerializedName("link")
    private var link: String? = null

    /**
     * Accepts both the "dramaId" and "DramaId" keys.
     */
    @SerializedName(value = "dramaId", alternate = ["DramaId"])
    var dramaId: String? = null

    @SerializedName(value = "relatedMediaSourceId", alternate = ["RelatedMediaSourceId"])
    private var relatedMediaSourceId: Int = 0

    /**
     * Defaults to true, so an entry without "final" counts as final.
     */
    @SerializedName("final")
    private var isFinal = true

    /**
     * A value of -1 remains when the JSON omits the rating age.
     */
    @SerializedName("contentRatingAge")
    var contentRatingAge = -1


}
