/*
 * Maps each page-source constant to a fixed string and looks a constant up by its enum name,
 * falling back to UNKNOWN when no name matches.
 */
package app.config2

enum class PageSource(private val value: String) {
    UNKNOWN(""),
    ACCOUNT_PAGE("USER_PAGE"),
    FAVORITE_PAGE("USER_FAVORITE_PAGE"),
    WATCH_RECORD_PAGE("USER_HISTORY_PAGE"),
    CONTENT_PAGE_EPISODE("CONTENT_PAGE_EPISODES"),
    CONTENT_PAGE_FAVORITE("CONTENT_PAGE_ADD_FAVORITE"),
    CONTENT_PAGE_PLAY("CONTENT_PAGE_PLAY"),
    UPGRADE_PAGE_PURCHASE("PURCHASE_PLAN_PAGE_PURCHASE"),
    UPGRADE_PAGE_REDEEM("PURCHASE_PLAN_PAGE_REDEEM"),
    LANDING_PAGE("LANDING_PAGE");

    /**
     * Returns the Kotlin constant name, such as FAVORITE_PAGE, not the mapped string, and
     * fromSourceName matches against it.
     */
    val sourceName: String
        get() = name

    fun getValue(): String {
        return value
    }

    companion object {
        /**
         * Scans the constants in order with an exact, case-sensitive match, so "favorite_page"
         * yields UNKNOWN.
         */
        fun fromSourceName(sourceName: String): PageSource {
            val iterator = values().iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.sourceName == sourceName) {
                    return next
                }
            }
            return UNKNOWN
        }

        /**
         * For example, "WATCH_RECORD_PAGE" gives "USER_HISTORY_PAGE", and an unmatched name gives
         * UNKNOWN's value.
         */
        fun getPageValue(sourceName: String): String {
            return fromSourceName(sourceName).getValue()
        }
    }
}
