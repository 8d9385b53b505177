package api.model

import com.google.gson.annotations.SerializedName

/**
 * One cast member inside the drama info response.
 */
data class ApiCast(
    @SerializedName("name") val name: String? = null,
)
