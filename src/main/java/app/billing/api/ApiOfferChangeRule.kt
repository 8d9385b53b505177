package app.billing.api

import com.google.gson.annotations.SerializedName

/** How one offer may change into another (upgrade, downgrade, ...). */
data class ApiOfferChangeRule(
    @SerializedName("id") val ruleId: Int? = null,
    @SerializedName("dstOfferId") val dstOfferId: Int? = null,
    @SerializedName("mode") val mode: Int? = null,
)
