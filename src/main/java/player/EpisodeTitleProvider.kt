/*
 * Formats episode titles from the episode_title string resource, holding only the application
 * context rather than the caller's.
 */
package player

import app.resources.R
import android.content.Context

class EpisodeTitleProvider(ctx: Context) {

    private val context: Context = ctx.applicationContext

    fun formatEpisodeTitle(dramaName: String, episodeName: String): String {
        return context.resources.getString(R.string.episode_title, dramaName, episodeName)
    }
}
