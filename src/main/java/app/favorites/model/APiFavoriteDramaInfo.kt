package app.favorites.model

import Ze.c_2
import java.io.Serializable

/**
 * Every field has a default, so a missing key leaves name null and counts at zero.
 */
data class APiFavoriteDramaInfo(
	@c_2("name")
	val dramaName: String? = null,
	@c_2("currentEps")
	val episodeAvailable: Int = 0,
	@c_2("totalEps")
	val episodeTotal: Int = 0,
	@c_2("views")
	val viewCount: Int = 0
) : Serializable
