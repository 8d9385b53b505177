/*
 * Bundles an optional order, an optional retainOrder and a retainOrderHasReminded flag as a
 * serializable value. Equals, hashCode and toString cover all three fields.
 */
package app.billing.offer

import java.io.Serializable

class OwnershipEnvelop(
    private val order: Order? = null,
    val retainOrder: Order? = null,
    val retainOrderHasReminded: Boolean = false,
) : Serializable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OwnershipEnvelop) return false

        if (order != other.order) return false
        if (retainOrder != other.retainOrder) return false
        if (retainOrderHasReminded != other.retainOrderHasReminded) return false

        return true
    }

    override fun hashCode(): Int {
        // A null order or retainOrder contributes 0, so two envelopes with both orders null and
        // the same flag hash the same, as equals requires.
        var result = order?.hashCode() ?: 0
        result = 31 * result + (retainOrder?.hashCode() ?: 0)
        result = 31 * result + retainOrderHasReminded.hashCode()
        return result
    }

    override fun toString(): String {
        return "OwnershipEnvelop(order=$order, retainOrder=$retainOrder, retainOrderHasReminded=$retainOrderHasReminded)"
    }
}
