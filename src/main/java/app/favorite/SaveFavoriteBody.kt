/*
 * Gson request body for saving a favorite, sent under key dramaId.
 */
package app.favorite

import com.google.gson.annotations.SerializedName

data class ApiBodySaveFavorite(
    @SerializedName("dramaId") val dramaId: String
)
