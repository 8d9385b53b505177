/*
 * Captures device and session details at session start as a Gson-serialized event: language,
 * screen size and density, device identity, connection and a session counter.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

data class InitSessionMeta(
    @Expose @SerializedName("language") private val language: String,
    @Expose @SerializedName("width") private val width: Int,
    @Expose @SerializedName("height") private val height: Int,
    @Expose @SerializedName("dpi") private val dpi: Int,
    @Expose @SerializedName("brand") private val brand: String,
    @Expose @SerializedName("model") private val model: String,
    @Expose @SerializedName("user_agent") private val userAgent: String,
    @Expose @SerializedName("connection") private val connection: String,
    @Expose @SerializedName("session_number") private val sessionNumber: Int
) : AnalyticsEvent {
    /**
     * Only the constructor fields reach the JSON; these getters are computed with no backing
     * field, so Gson does not write them.
     */
    override val eventType: String get() = "sysctl"
    override val eventName: String get() = "init_session"
}
