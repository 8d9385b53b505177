/*
 * Sealed store actions for the episode list: selecting an episode with its index, watch record
 * time, duration and id, or closing the list.
 */
package app.playback.state

import app.store.ReduxAction

sealed class EpisodeListAction : ReduxAction() {
  data class SelectEpisode(
    val index: Int,
    val watchRecordTimeInMillis: Long,
    val durationInMillis: Long,
    val episodeId: Int,
  ) : EpisodeListAction()

  data class AbortEpisodeList(val byBackKey: Boolean = false) : EpisodeListAction()
}
