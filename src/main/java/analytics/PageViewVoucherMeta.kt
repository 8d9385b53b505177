package analytics

import Ze.a_2
import Ze.c_2

/**
 * A data class over a stateless base, so equality covers only these three fields.
 */
data class PageViewVoucherMeta(
    @field:a_2 @field:c_2("package_id") private val packageId: String,
    @field:a_2 @field:c_2("purchase_model") private val purchaseModel: String,
    @field:a_2 @field:c_2("source_drama_id") private val sourceDramaId: String
) : BasePageViewMeta()
