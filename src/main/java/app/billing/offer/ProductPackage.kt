/*
 * Describes a sellable package as Gson-annotated, serializable data: identity, display texts and
 * image, price texts, HTML line and memo items, channel ids, package groups and the items it
 * contains. Only items is public. The rest is reachable only through equals, hashCode and
 * toString, which all cover the thirteen constructor values.
 */
package app.billing.offer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.billing.offer.Item as ProductItem
import java.io.Serializable

/**
 * Several Kotlin names differ from their JSON keys: thumbUrl reads image_url and channelIds reads
 * channels. packageGroups keeps the camel-case key packageGroups while the other keys use snake
 * case. The default values apply only when this constructor is called from Kotlin with those
 * arguments left out.
 */
class ProductPackage(
    @Expose @SerializedName("id") private val id: Int,
    @Expose @SerializedName("name") private val name: String,
    @Expose @SerializedName("type") private val type: String,
    @Expose @SerializedName("description") private val description: String,
    @Expose @SerializedName("image_url") private val thumbUrl: String,
    @Expose @SerializedName("price_text") private val priceText: String = "",
    @Expose @SerializedName("previous_price_text") private val previousPriceText: String = "",
    @Expose
    @SerializedName("channel_group_url")
    private val channelGroupUrl: String = "",
    @Expose @SerializedName("line_items_html") private val lineItemsHtml: List<String> = listOf(),
    @Expose @SerializedName("memo_items_html") private val memoItemsHtml: List<String> = listOf(),
    @Expose @SerializedName("channels") private val channelIds: List<Int> = listOf(),
    @Expose
    @SerializedName("packageGroups")
    private val packageGroups: List<Any>? = listOf(),
    @Expose @SerializedName("items") val items: List<ProductItem>? = listOf()
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductPackage) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (description != other.description) return false
        if (thumbUrl != other.thumbUrl) return false
        if (priceText != other.priceText) return false
        if (previousPriceText != other.previousPriceText) return false
        if (channelGroupUrl != other.channelGroupUrl) return false
        if (lineItemsHtml != other.lineItemsHtml) return false
        if (memoItemsHtml != other.memoItemsHtml) return false
        if (channelIds != other.channelIds) return false
        // packageGroups and items are nullable, and != treats two nulls as equal.
        if (packageGroups != other.packageGroups) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + thumbUrl.hashCode()
        result = 31 * result + priceText.hashCode()
        result = 31 * result + previousPriceText.hashCode()
        result = 31 * result + channelGroupUrl.hashCode()
        result = 31 * result + lineItemsHtml.hashCode()
        result = 31 * result + memoItemsHtml.hashCode()
        result = 31 * result + channelIds.hashCode()
        // Null lists add 0, which keeps hashing consistent with equals for two nulls. Lists hash
        // by their elements, so the same contents in the same order give the same hash.
        result = 31 * result + (packageGroups?.hashCode() ?: 0)
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The label reads Package rather than ProductPackage.
        return "Package(id=$id, name=$name, type=$type, description=$description, thumbUrl=$thumbUrl, priceText=$priceText, previousPriceText=$previousPriceText, channelGroupUrl=$channelGroupUrl, lineItemsHtml=$lineItemsHtml, memoItemsHtml=$memoItemsHtml, channelIds=$channelIds, packageGroups=$packageGroups, items=$items)"
    }
}
