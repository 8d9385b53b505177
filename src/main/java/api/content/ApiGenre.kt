package api.content

import com.google.gson.annotations.SerializedName

/**
 * A genre inside an episode's package; only its id is read.
 */
data class ApiGenre(
    @SerializedName("id") val id: Int? = null,
)
