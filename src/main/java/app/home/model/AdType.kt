/*
 * Maps an ad-type string to a singleton case by exact, case-sensitive match; anything else, such
 * as "SSAI", becomes Unknown.
 */
package app.home.model

sealed class AdType(val value: String) {
    object Ssai : AdType("ssai")
    object Csai : AdType("csai")
    object Unknown : AdType("unknown")

    companion object {
        fun fromAdType(adType: String): AdType {
            return when (adType) {
                Ssai.value -> Ssai
                Csai.value -> Csai
                else -> Unknown
            }
        }
    }
}
