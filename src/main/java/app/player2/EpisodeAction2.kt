package app.player2

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Where the player sends an error it caught and carried on from. A screen that plays sets its
 * handler while it runs (callers know this object as PlayerErrorHandler) and clears it with null;
 * with no handler set, the error is recorded as a non-fatal crash report.
 */
object EpisodeAction2 {
    private var handler: ((Throwable) -> Unit)? = null

    @JvmStatic
    fun setHandler(handler: ((Throwable) -> Unit)?) {
        this.handler = handler
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        Log.e("EpisodeAction2", "Player error reported.", throwable)
        val current = handler
        if (current != null) {
            current(throwable)
        } else {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
