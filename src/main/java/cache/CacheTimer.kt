package cache

import android.content.Context
import java.util.UUID

/**
 * The idle timer behind the usage session: every user interaction (reset) and every second of
 * playback (increase) counts as activity; after more than timeoutMillis without activity the next
 * activity starts a new session with a new id. Kept in the app's files, so a restart within the
 * timeout continues the session.
 */
class CacheTimer(context: Context, private val timeoutMillis: Long) {

    private val prefs = context.getSharedPreferences("idle_timer", Context.MODE_PRIVATE)

    @Synchronized
    fun reset() {
        touch()
    }

    @Synchronized
    fun increase() {
        touch()
    }

    /** The current session's id; a new one when the session has timed out. */
    @Synchronized
    fun sessionId(): String = touch()

    private fun touch(): String {
        val now = System.currentTimeMillis()
        val lastActive = prefs.getLong(KEY_LAST_ACTIVE, 0L)
        var id = prefs.getString(KEY_SESSION_ID, null)
        if (id == null || now - lastActive > timeoutMillis) {
            id = UUID.randomUUID().toString()
        }
        prefs.edit().putString(KEY_SESSION_ID, id).putLong(KEY_LAST_ACTIVE, now).apply()
        return id
    }

    private companion object {
        const val KEY_SESSION_ID = "session_id"
        const val KEY_LAST_ACTIVE = "last_active"
    }
}
