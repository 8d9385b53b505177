/*
 * Serializable live-program record whose adType and liveSource strings suit AdType.fromAdType and
 * PlaybackSource.fromSource; isLive is derived from the private rating id.
 */
package app.home.model

import java.io.Serializable

data class FastLiveProgram(
    val id: Int,
    val playbackUrl: String,
    val adType: String,
    val liveProgramName: String,
    val landscapePosterUrl: String,
    private val portraitPosterUrl: String,
    val liveSource: String,
    private val contentRatingId: Int,
) : Serializable {

    val isLive: Boolean
        get() = contentRatingId == 5

    companion object
}
