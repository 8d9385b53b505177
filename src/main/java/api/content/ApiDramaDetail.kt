package api.content

import com.google.gson.annotations.SerializedName

/**
 * A package an episode belongs to, as the drama info response carries it.
 */
data class ApiDramaDetail(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("thumbUrl") val thumbUrl: String? = null,
    @SerializedName("genres") val genres: List<ApiGenre>? = null,
)
