/*
 * Gson-mapped, serializable payload of a page-view event: a view id and an optional sssId.
 */
package app.analytics

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EcPageViewData(
    @SerializedName("viewId") val viewId: String = "",
    @SerializedName("sssId") val sssId: String? = null,
): Serializable
