/*
 * Gson-mapped, serializable page-view event that pairs an event name with its EcPageViewData
 * payload.
 */
package app.analytics

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EcPageViewEnvelope(
    @SerializedName("event") val event: String = "",
    @SerializedName("data") val data: EcPageViewData = EcPageViewData(),
): Serializable
