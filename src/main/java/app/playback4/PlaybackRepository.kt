package app.playback4

import Nf.p_2
import app.playback3.PlaybackInfo

/**
 * Source of playback info for one episode of a drama, looked up by both ids.
 */
internal interface PlaybackRepository {
    fun fetchDrama(dramaId: String, episodeId: Int): p_2<PlaybackInfo>
}
