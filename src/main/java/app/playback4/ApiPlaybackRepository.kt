/*
 * Fetches playback data for a drama episode and maps the API model to PlaybackInfo inside the
 * Single's map step. Null lists become empty lists and a null duration becomes 0. Tracks and
 * events that fail their checks are dropped one by one, so a bad entry never fails the whole
 * result.
 */
package app.playback4

import io.reactivex.rxjava3.core.Single
import app.drama.remote.DramaDataSource
import app.playback2.ApiPlayback
import app.playback2.ApiPlaybackEvent
import app.playback2.ApiPlaybackTrack
import app.playback.model.Chapter
import app.playback.model.Chapter.ChapterType
import app.playback.model.PlaybackInfo
import app.playback.model.PlaybackTrack

internal class ApiPlaybackRepository(
    private val playbackApiClient: DramaDataSource,
) : PlaybackRepository {
    override fun fetchDrama(dramaId: String, episodeId: Int): Single<PlaybackInfo> {
        return playbackApiClient.fetchDrama(dramaId, episodeId)
            .map { it.toDrama() }
    }

    private fun ApiPlayback.toDrama(): PlaybackInfo {
        return PlaybackInfo(
            episodes = this.tracks?.mapNotNull { it.toEpisode() } ?: emptyList(),
            chapters = this.events?.mapNotNull { it.toMarker() } ?: emptyList(),
            duration = this.durationInMs?.toLong() ?: 0,
        )
    }

    private fun ApiPlaybackTrack.toEpisode(): PlaybackTrack? {
        val resolution = this.resolution ?: ""
        val width = this.width ?: 0
        val height = this.height ?: 0
        // A missing width or height counts as 0, so the track is dropped; a null resolution alone
        // still gives a track, with an empty string.
        if (width <= 0 || height <= 0) {
            // No resolution information
            return null
        }

        return PlaybackTrack(
            resolution = resolution,
            width = width,
            height = height,
        )
    }

    private fun ApiPlaybackEvent.toMarker(): Chapter? {
        // Matching is case-insensitive, so "prelude" and "Prelude" both map; any other type, or
        // none, drops the event.
        val type = when (this.type?.lowercase()) {
            "PRELUDE".lowercase() -> ChapterType.PRELUDE
            "POSTLUDE".lowercase() -> ChapterType.POSTLUDE
            else -> null
        }
        val start = this.startTime ?: 0
        val end = this.endTime ?: 0
        // Missing times default to 0, so startTime 10 with no endTime gives 10 > 0 and is dropped,
        // while no startTime with endTime 5000 gives a 0–5000 chapter.
        if (type == null || start < 0 || start > end) {
            return null
        }

        return Chapter(type = type, start = start, end = end)
    }
}
