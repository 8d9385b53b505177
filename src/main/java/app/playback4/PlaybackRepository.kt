/*
 * Declares one asynchronous lookup of playback info by drama and episode.
 */
package app.playback4

import io.reactivex.rxjava3.core.Single
import app.playback.model.PlaybackInfo

internal interface PlaybackRepository {
    fun fetchDrama(dramaId: String, episodeId: Int): Single<PlaybackInfo>
}
