package com.welsavo.app.brivetec.tv.ui.player.v3

import android.os.Bundle
import app.drama.player.EpisodeInfoListener
import app.player.source.DramaMediaSource

/**
 * Told the metadata of each episode the player loads. The drama source carries no orientation or
 * no-ads field of its own, so the bundle holds none and readers take their defaults.
 */
interface MetadataListener : EpisodeInfoListener {
    fun onMetadata(metadata: Bundle)

    override fun onEpisodeLoaded(source: DramaMediaSource) {
        onMetadata(Bundle())
    }
}
