package app.deeplink2

import app.sources.EntryType
import playback.start.StartPlaybackMetaData
import playback.start.StartPlaybackOp

internal class WatchNextMapper : ActionMapper {
    override fun map(data: StartPlaybackMetaData): StartPlaybackOp? {
        return when {
            // Watch-next needs a concrete episode; a null or -1 id yields no operation.
            data.episodeId != null && data.episodeId != -1 -> StartPlaybackOp.EpisodeStartOp(
                episodeId = data.episodeId!!,
                source = EntryType.DEEP_LINK,
                detailSrc = "Watch_next",
            )
            else -> null
        }
    }
}
