/*
 * Abstracts syncing watch progress to a platform watch-next list, with a factory that picks an
 * implementation by Android version. Callers hold the base type and can check isSupported before
 * relying on it.
 */
package app.partner.feature

import android.content.Context
import android.os.Build
import android.util.Log
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import app.playback4.PlaybackRepository
import resource.ResourceProvider

abstract class WatchNextManager {

    abstract fun isSupported(): Boolean
    abstract fun removeFromWatchNext(contentId: String)
    abstract fun clearForUser(userId: String)

    abstract fun updateProgress(
        contentId: String,
        magId: Int,
        episodeName: String,
        playSeconds: Long,
        remainSeconds: Long,
        watchTime: Long
    )
    /**
     * Returned on devices below Android 8.0; it reports itself unsupported and ignores every call.
     */
    class NoOpWatchNextManager : WatchNextManager() {

        override fun isSupported(): Boolean = false

        override fun removeFromWatchNext(contentId: String) = Unit

        override fun clearForUser(userId: String) = Unit

        override fun updateProgress(
            contentId: String,
            magId: Int,
            episodeName: String,
            playSeconds: Long,
            remainSeconds: Long,
            watchTime: Long
        ) = Unit
    }


    companion object {

        /**
         * Module-internal, and the only place shown that chooses between the two implementations.
         */
        internal fun create(
            context: Context,
            memberManager: MemberManager,
            resourceProvider: ResourceProvider,
            playbackRepo: PlaybackRepository,
            db: BriveTecDatabase
        ): WatchNextManager {
            // VERSION_CODES.O is API level 26 (Android 8.0); older devices fall through to the
            // no-op version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return WatchNextSyncManager(
                    context, memberManager, resourceProvider,
                    playbackRepo, db
                )
            }

            Log.i("WatchNextManager", "Unsupported android version.")
            return NoOpWatchNextManager()
        }

    }


}
