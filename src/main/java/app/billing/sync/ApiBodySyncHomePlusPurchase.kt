/*
 * Request body whose caid field is sent under the JSON key smartcard, beside subsid and
 * packageName.
 */
package app.billing.sync

import com.google.gson.annotations.SerializedName

data class ApiBodySyncHomePlusPurchase(
    @SerializedName("smartcard") val caid: String,
    @SerializedName("subsid") val subsid: String,
    @SerializedName("packageName") val packageName: String
)
