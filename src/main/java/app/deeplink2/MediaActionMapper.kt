/*
 * Maps media deep-link actions to a start operation tagged DEEP_LINK with the "Media_action"
 * entrance. It returns null only when playback is explicitly turned off.
 */
package app.deeplink2

import app.sources.EntryType
import playback.start.StartPlaybackOpMetaData as StartPlaybackMetaData
import playback.start.StartPlaybackOp

internal class MediaActionMapper : ActionMapper {
    override fun map(data: StartPlaybackMetaData): StartPlaybackOp? {
        return when {
            // Only an explicit false suppresses playback.
            data.startPlayback == false -> null
            // Without a usable episode id (null or -1), a DefaultStartOp is returned instead of
            // null.
            data.episodeId != null && data.episodeId != -1 -> StartPlaybackOp.EpisodeStartOp(
                episodeId = data.episodeId!!,
                source = EntryType.DEEP_LINK,
                optEntrance = "Media_action"
            )
            else -> StartPlaybackOp.DefaultStartOp(
                source = EntryType.DEEP_LINK,
                optEntrance = "Media_action"
            )
        }
    }
}
