/*
 * Request body carrying a purchase's package name, sku, token and package id, with JSON keys
 * matching the property names.
 */
package app.billing.sync

import com.google.gson.annotations.SerializedName

data class ApiBodySyncPurchase(
    @SerializedName("packageName") val packageName: String,
    @SerializedName("sku") val sku: String,
    @SerializedName("token") val token: String,
    @SerializedName("packageId") val packageId: String
)
