/*
 * Gson model of a favorite's drama info; the JSON keys name, currentEps, totalEps and views map to
 * renamed properties.
 */
package app.favorites.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class APiFavoriteDramaInfo(
	@SerializedName("name")
	val dramaName: String? = null,
	@SerializedName("currentEps")
	val episodeAvailable: Int = 0,
	@SerializedName("totalEps")
	val episodeTotal: Int = 0,
	@SerializedName("views")
	val viewCount: Int = 0
) : Serializable
