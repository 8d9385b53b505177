/*
 * Gson model of the payment gateway an ApiOffer names, by id, name and code.
 */
package app.billing.api

import com.google.gson.annotations.SerializedName

data class ApiPaymentGateway(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
)
