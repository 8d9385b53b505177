/*
 * Pageview payload with a package id, purchase model and source drama id; being a data class, it
 * compares and prints by these three values.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PageViewVoucherMeta(
    @field:Expose @field:SerializedName("package_id") private val packageId: String,
    @field:Expose @field:SerializedName("purchase_model") private val purchaseModel: String,
    @field:Expose @field:SerializedName("source_drama_id") private val sourceDramaId: String
) : BasePageViewMeta()
