/*
 * Holds a key id and key type for Gson; the annotations sit on the backing fields, which Gson
 * reads.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class ApiBodyFetchDinosaurKeeper(
    @field:SerializedName("keyId") private val keyId: String,
    @field:SerializedName("keyType") private val keyType: String
)
