package app.status.model

import java.util.Date

/**
 * Data class containing an IP address and a date.
 *
 * */
data class IpStatus(
    /** The IP address */
    val ip: String,

    /** The date of this status */
    val date: Date
) {
    /**
     * Date prints through Date.toString, in the default time zone.
     */
    override fun toString(): String = buildString {
        append("IpStatus(")
        append("ip=$ip, date=$date")
        append(")")
    }
}
