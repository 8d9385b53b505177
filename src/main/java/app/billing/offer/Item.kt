/*
 * Describes one purchasable catalogue entry as Gson reads it from snake_case JSON keys. It carries
 * display texts, HTML fragments, an optional package and the optional list of offers that can buy
 * it, and each Offer may point back to an Item in turn.
 */
package app.billing.offer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements java.io.Serializable, so when written through Java serialization every non-null
 * nested object it holds must be serializable as well.
 */
data class Item(
    @Expose @SerializedName("id")                  val id: Int,
    @Expose @SerializedName("name")                val name: String,
    @Expose @SerializedName("is_tvod")             val isTvod: Boolean,
    @Expose @SerializedName("price_text")          val priceText: String,
    @Expose @SerializedName("previous_price_text") val previousPriceText: String,
    @Expose @SerializedName("poster_url")          val posterUrl: String,
    @Expose @SerializedName("description")         val description: String,
    @Expose @SerializedName("desc_html")           val descHtml: String,
    @Expose @SerializedName("promote")             val promote: Boolean,
    @Expose @SerializedName("promote_text")        val promoteText: String,
    @Expose @SerializedName("limited_text")        val limitedText: String,
    @Expose @SerializedName("line_items_html")     val lineItemsHtml: List<String>,
    @Expose @SerializedName("memo_items_html")     val memoItemsHtml: List<String>,
    @Expose @SerializedName("package")             val pkg: ProductPackage?,
    @Expose @SerializedName("offers")              val offers: List<Offer>?
) : Serializable
