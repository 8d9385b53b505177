package model

/**
 * The kinds of landing page, by the type string the server sends.
 */
enum class LandingType(val value: String) {
    Drama("drama"),
    Redeem("redeem"),
    Campaign("campaign"),
    Unknown("");

    companion object {
        fun from(type: String?): LandingType = values().firstOrNull { it != Unknown && it.value == type } ?: Unknown
    }
}
