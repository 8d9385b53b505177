package app.util

fun isNowBetween(start: Long, end: Long): Boolean {
    val now = System.currentTimeMillis()
    return start <= now && now <= end
}
