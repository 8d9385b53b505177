/*
 * Gson model of one favorite entry; every field is nullable, and DramaId and Drama are matched
 * with capitalized JSON keys.
 */
package app.favorites.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class ApiFavorite(
	@SerializedName("DramaId")
	val dramaId: String? = null,
	@SerializedName("createdAt")
	val createAt: Date? = null,
	@SerializedName("updatedAt")
	val updatedAt: Date? = null,
	@SerializedName("Drama")
	val drama: ApiFavoriteDrama? = null
) : Serializable
