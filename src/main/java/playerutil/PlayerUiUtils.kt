package playerutil

import android.app.Activity

/**
 * Text helpers of the player screen.
 */
class PlayerUiUtils(private val activity: Activity) {

    /**
     * The title shown for an episode: the drama's name and the episode's, as the playables of a
     * drama are named ("drama - episode").
     */
    fun formatTitle(dramaName: String, episodeName: String): String = "$dramaName - $episodeName"
}
