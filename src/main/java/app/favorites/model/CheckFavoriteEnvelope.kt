/*
 * Gson envelope telling whether a drama is favorited, false by default.
 */
package app.favorites.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckFavoriteEnvelope(
	@SerializedName("isFavoriteDrama")
	val isFavoriteDrama: Boolean = false
) : Serializable
