package app.model2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A genre a package belongs to; only its id is carried.
 */
data class GenreItem(
        @Expose @SerializedName("id") val id: Int
) : Serializable
