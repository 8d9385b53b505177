/*
 * Serializable Gson model of a package; image_url maps to thumbUrl. Only packageGroups is
 * nullable, defaulting to null, so a response without that key still parses.
 */
package app.model2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Package(
        @Expose @SerializedName("id") val id: Int,
        @Expose @SerializedName("name") val name: String,
        @Expose @SerializedName("type") val type: String,
        @Expose @SerializedName("description") val description: String,
        @Expose @SerializedName("image_url") val thumbUrl: String,
        @Expose @SerializedName("packageGroups") val packageGroups: List<GenreItem>? = null
) : Serializable
