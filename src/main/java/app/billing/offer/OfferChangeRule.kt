/*
 * Links an offer to a destination offer id with an integer mode.
 */
package app.billing.offer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OfferChangeRule(
    @Expose @SerializedName("id")          val id: Int,
    @Expose @SerializedName("dstOfferId")  val dstOfferId: Int,
    @Expose @SerializedName("mode")        val mode: Int
) {
    /**
     * The empty companion lets extension members be declared on OfferChangeRule itself.
     */
    companion object
}
