/*
 * Sealed commands carrying fetch outcomes: drama info, playback info for the current or next
 * episode, and watch records. Each of these has a matching failure case except drama info.
 */
package app.playback.state

import api.model.DramaInfo
import app.database.model.ContentRecord
import app.ui.base.CommandBase
import app.playback.model.PlaybackInfo

sealed class FetchResult : CommandBase() {
  data class FetchedDramaInfo(
    val dramaId: String,
    val episodeId: Int,
    val dramaInfo: DramaInfo,
  ) : FetchResult()

  data class FetchedPlaybackInfo(val playbackInfo: PlaybackInfo) : FetchResult()
  data class FetchedNextPlaybackInfo(val playbackInfo: PlaybackInfo) : FetchResult()
  data object FetchPlaybackInfoFailed : FetchResult()
  data object FetchNextPlaybackInfoFailed : FetchResult()

  /**
   * The record list may be null even on a successful fetch.
   */
  data class FetchedWatchRecords(val watchRecords: List<ContentRecord>?) : FetchResult()
  data object FetchWatchRecordsFailed : FetchResult()
}
