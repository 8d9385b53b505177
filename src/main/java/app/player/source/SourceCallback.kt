package app.player.source

/**
 * Told when a url source has been released by the player.
 */
fun interface SourceCallback {
    fun onSourceReleased(source: UrlMediaSource)
}
