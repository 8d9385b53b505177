package session

/**
 * One usage session, as CacheTimer keeps it: its id and the time it started, in epoch millis.
 */
data class Session(val id: String, val startedAt: Long)
