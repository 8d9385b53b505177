package app.drama.player

import app.player.source.DramaMediaSource

/**
 * Told when a drama source has built its media for the player, so the episode it plays is known.
 */
fun interface EpisodeInfoListener {
    fun onEpisodeLoaded(source: DramaMediaSource)
}
