package callback

import app.telemetry.MediaOriginConfig

/**
 * Holds the playlist's title and its media origin rules, shared by the player with the drama
 * sources it creates; each source reads the latest values when it resolves its url.
 */
class PlaylistCallback {
    var name: String? = null
        private set

    var episodes: List<MediaOriginConfig> = emptyList()
        private set

    fun updateName(name: String) {
        this.name = name
    }

    fun updateEpisodes(episodes: List<MediaOriginConfig>) {
        this.episodes = episodes
    }
}
