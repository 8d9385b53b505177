/*
 * Gson model of an intent. The intention and label are required, the target and URI fields may be
 * null, and extras hold typed entries.
 */
package app.telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IntentData(
    @Expose @SerializedName("intention")
    val intention: String,
    @Expose @SerializedName("label")
    val label: String,
    @Expose @SerializedName("package")
    val packageName: String?,
    @Expose @SerializedName("activity")
    val activity: String?,
    @Expose @SerializedName("action")
    val action: String?,
    @Expose @SerializedName("uri")
    val uri: String?,
    @Expose @SerializedName("extras")
    val extras: List<Extra>
) {
    /**
     * Shows packageName as pkg and relies on each Extra's data-class toString for the extras.
     */
    override fun toString(): String =
        "IntentData(intention=$intention, label=$label, pkg=$packageName, activity=$activity, action=$action" +
            ", uri=$uri, extras=$extras)"

    companion object
}
