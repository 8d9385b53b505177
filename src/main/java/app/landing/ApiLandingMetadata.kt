/*
 * Gson-mapped landing metadata; the JSON keys "promotionCode" and "url" fill code and actionUrl,
 * and trialDays defaults to 0.
 */
package app.landing

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiLandingMetadata(
    @SerializedName("trialDays") val trialDays: Int = 0,
    @SerializedName("promotionCode") val code: String? = null,
    @SerializedName("url") val actionUrl: String? = null,
) : Serializable
