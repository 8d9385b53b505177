package app.favorites.model

import Ze.c_2
import java.io.Serializable

/**
 * A missing flag defaults to false, which reads as not a favorite.
 */
data class CheckFavoriteEnvelope(
	@c_2("isFavoriteDrama")
	val isFavoriteDrama: Boolean = false
) : Serializable
