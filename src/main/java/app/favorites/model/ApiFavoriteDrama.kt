package app.favorites.model

import Ze.c_2
import java.io.Serializable

/**
 * Either poster and the info may be null, so callers need a fallback.
 */
data class ApiFavoriteDrama(
	@c_2("posterUrl")
	val thumbUrl: String? = null,
	@c_2("verticalPosterUrl")
	val thumbVerticalUrl: String? = null,
	@c_2("DramaInfo")
	val dramaInfo: APiFavoriteDramaInfo? = null
) : Serializable
