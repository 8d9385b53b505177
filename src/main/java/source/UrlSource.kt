package source

import app.player.source.UrlMediaSource

/**
 * A plain url to play, titled and logged by the url itself.
 */
class UrlSource(url: String) : UrlMediaSource(url, url)
