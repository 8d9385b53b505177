/*
 * Maps Watch Next deep links to an episode start tagged DEEP_LINK with the "Watch_next" entrance.
 * Only a specific episode can start playback.
 */
package app.deeplink2

import app.sources.EntryType
import playback.start.StartPlaybackOpMetaData as StartPlaybackMetaData
import playback.start.StartPlaybackOp

internal class WatchNextMapper : ActionMapper {
    override fun map(data: StartPlaybackMetaData): StartPlaybackOp? {
        return when {
            // An episode id of -1 is treated as missing, so it yields null.
            data.episodeId != null && data.episodeId != -1 -> StartPlaybackOp.EpisodeStartOp(
                episodeId = data.episodeId!!,
                source = EntryType.DEEP_LINK,
                optEntrance = "Watch_next",
            )
            else -> null
        }
    }
}
