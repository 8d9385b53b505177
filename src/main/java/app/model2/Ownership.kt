/*
 * Serializable Gson model that ties an Item to an owner id and a holder id over a time span. The
 * JSON activateAt and expiredAt values are read as Long into the timestamp fields.
 */
package app.model2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Ownership(
        @Expose @SerializedName("id") val id: Int,
        @Expose @SerializedName("ownerId") val ownerId: String,
        @Expose @SerializedName("holderId") val holderId: String,
        @Expose @SerializedName("activateAt") val activateTimestampMillis: Long,
        @Expose @SerializedName("expiredAt") val expiredTimestampMillis: Long,
        @Expose @SerializedName("item") val item: Item
) : Serializable
