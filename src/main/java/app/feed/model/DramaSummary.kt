/*
 * Gson-mapped drama summary whose fields are all private, with no accessors in this class, so only
 * parsing or reflection fills them. Missing JSON keys leave the fields null, and leave areaId at
 * 0.
 */
package app.feed.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import app.drama.display.Label

class DramaSummary : Serializable {

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("posterUrl")
    private var posterUrl: String? = null

    @SerializedName("verticalPosterUrl")
    private var verticalPosterUrl: String? = null

    @SerializedName("areaId")
    private var areaId: Int = 0

    @SerializedName("dramaStatus")
    private var dramaStatus: String? = null

    @SerializedName("labels")
    private var labels: List<Label>? = null

}
