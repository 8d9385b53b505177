package action

import app.store.ReduxAction

sealed class EpisodeAction : ReduxAction() {
    /**
     * Plays the episode at index from positionInMillis; a null position starts it at 0.
     */
    data class PlayEpisode(val index: Int, val positionInMillis: Long?) : EpisodeAction()
}
