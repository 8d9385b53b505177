package app.util

fun isNowBetween(start: Long, end: Long): Boolean {
    val now = System.currentTimeMillis()
    return start <= now && now <= end
}

/**
 * Whether now falls within [start, end] (epoch milliseconds), under the names callers use.
 */
object DateUtils {
    fun isInPeriod(start: Long, end: Long): Boolean = isNowBetween(start, end)

    fun isWithinPeriod(start: Long, end: Long): Boolean = isNowBetween(start, end)
}
