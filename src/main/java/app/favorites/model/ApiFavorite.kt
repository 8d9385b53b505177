package app.favorites.model

import Ze.c_2
import java.io.Serializable
import java.util.Date

/**
 * All fields default to null, so a favorite may arrive without drama details.
 */
data class ApiFavorite(
	@c_2("DramaId")
	val dramaId: String? = null,
	@c_2("createdAt")
	val createAt: Date? = null,
	@c_2("updatedAt")
	val updatedAt: Date? = null,
	@c_2("Drama")
	val drama: ApiFavoriteDrama? = null
) : Serializable
