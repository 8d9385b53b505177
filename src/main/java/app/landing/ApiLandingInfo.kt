/*
 * Gson-mapped landing entry in which every field is optional: the strings and metadata default to
 * null and the start and end times to 0.
 */
package app.landing

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and fields missing from
 * the JSON keep these defaults.
 */
data class ApiLandingInfo(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("startedAt") val startedAt: Long = 0L,
    @SerializedName("endedAt") val endedAt: Long = 0L,
    @SerializedName("metadata") val metadata: ApiLandingMetadata? = null,
) : Serializable
