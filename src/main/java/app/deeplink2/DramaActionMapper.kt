/*
 * Maps metadata to a start operation tagged DRAMA_INFO with no entrance. A usable episode id wins
 * over a bts id, and null is returned when neither is usable.
 */
package app.deeplink2

import app.sources.EntryType
import playback.start.StartPlaybackOpMetaData as StartPlaybackMetaData
import playback.start.StartPlaybackOp

internal class DramaActionMapper : ActionMapper {
    override fun map(data: StartPlaybackMetaData): StartPlaybackOp? {
        return when {
            // A value of -1 counts as absent, just like null. For example, episodeId -1 with btsId
            // 7 falls through and yields a BtsStartOp for 7.
            data.episodeId != null && data.episodeId != -1 -> StartPlaybackOp.EpisodeStartOp(
                episodeId = data.episodeId!!,
                source = EntryType.DRAMA_INFO,
                optEntrance = null,
            )
            data.btsId != null && data.btsId != -1 -> StartPlaybackOp.BtsStartOp(
                btsId = data.btsId!!,
                source = EntryType.DRAMA_INFO,
                optEntrance = null,
            )
            else -> null
        }
    }
}
