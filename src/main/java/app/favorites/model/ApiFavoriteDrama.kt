/*
 * Gson model of a favorite's drama: posterUrl and verticalPosterUrl fill the thumbnail URLs,
 * DramaInfo the nested details.
 */
package app.favorites.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiFavoriteDrama(
	@SerializedName("posterUrl")
	val thumbUrl: String? = null,
	@SerializedName("verticalPosterUrl")
	val thumbVerticalUrl: String? = null,
	@SerializedName("DramaInfo")
	val dramaInfo: APiFavoriteDramaInfo? = null
) : Serializable
