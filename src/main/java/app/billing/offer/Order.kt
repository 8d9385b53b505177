/*
 * Holds one billing order as a serializable value and picks the text to display for it. The raw
 * source string is matched case-insensitively against the OrderSource objects. Only a
 * PromotionCode match makes displayCode use code instead of orderId. Equality, hashing and
 * toString are written by hand over all eight constructor values.
 */
package app.billing.offer

import java.io.Serializable

class Order(
    private val orderId: String = "",
    private val source: String = "",
    private val status: String = "",
    private val productId: String = "",
    private val productName: String = "",
    private val expiredTimestampMillis: Long = 0L,
    private val cancelledTimestampMillis: Long = 0L,
    val code: String = ""
) : Serializable {

    // Promotion-code orders are shown by their code, all others by their order id.
    val displayCode: String = if (isPromotionCode) {
        // isPromotionCode has no backing field, so calling it here, above its declaration, still
        // reads the already-set source. The choice is made once, when the Order is built, and
        // never recomputed.
        code
    } else {
        orderId
    }

    val isPromotionCode: Boolean
        get() = OrderSource.fromString(this.source) == OrderSource.PromotionCode

    sealed class OrderSource(val name: String) {

        object TopMso : OrderSource("TopMso")
        object SonetTel : OrderSource("SonetTel")
        object TapPay : OrderSource("TapPay")
        object LinePay : OrderSource("LinePay")
        object LineMobile : OrderSource("LineMobile")
        object GooglePlay : OrderSource("GooglePlay")
        object AppStore : OrderSource("AppStore")
        object GiftShop : OrderSource("GiftShop")
        object PromotionCode : OrderSource("PromotionCode")

        object Unknown : OrderSource("Unknown")

        companion object {
            /**
             * Matching ignores case because both sides are uppercased before the compare, so
             * "googleplay" and "GOOGLEPLAY" both give GooglePlay.
             */
            fun fromString(sourceString: String): OrderSource {
                val upperString = sourceString.uppercase()

                // Unknown is left out of this list, so the text "Unknown", an empty string and any
                // other unmatched value all reach Unknown through the elvis fallback. The names
                // are distinct, so the list order never changes the result.
                val types =
                    listOf(
                        PromotionCode,
                        SonetTel,
                        TapPay,
                        TopMso,
                        GiftShop,
                        AppStore,
                        GooglePlay,
                        LinePay,
                        LineMobile
                    )

                return types.firstOrNull {
                    upperString == it.name.uppercase()
                } ?: Unknown
            }
        }
    }

    /**
     * Compares every constructor value. displayCode is not checked because it is derived from
     * source, code and orderId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Order) return false

        if (orderId != other.orderId) return false
        if (source != other.source) return false
        if (status != other.status) return false
        if (productId != other.productId) return false
        if (productName != other.productName) return false
        if (expiredTimestampMillis != other.expiredTimestampMillis) return false
        if (cancelledTimestampMillis != other.cancelledTimestampMillis) return false
        if (code != other.code) return false

        return true
    }

    /**
     * Folds the same values equals uses with a 31 multiplier, so equal Orders hash alike. Int
     * overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + productName.hashCode()
        result = 31 * result + expiredTimestampMillis.hashCode()
        result = 31 * result + cancelledTimestampMillis.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String {
        return "Order(orderId=$orderId, source=$source, status=$status, productId=$productId, productName=$productName, expiredTimestampMillis=$expiredTimestampMillis, cancelledTimestampMillis=$cancelledTimestampMillis, code=$code)"
    }
}
