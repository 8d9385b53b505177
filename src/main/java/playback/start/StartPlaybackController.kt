/*
 * Holds a one-shot start-playback request. It remembers the latest drama and episode record passed
 * in, and once a drama is known it invokes the callback with the episode and bts ids chosen by the
 * op. After that, further calls do nothing.
 */
package playback.start

import app.database.model.ContentRecord
import drama.model.DramaInfo
import playback.start.StartPlaybackOp.BtsStartOp
import playback.start.StartPlaybackOp.DefaultStartOp
import playback.start.StartPlaybackOp.EpisodeStartOp

class StartPlaybackController(
  private val startPlaybackOp: StartPlaybackOp,
  private val onAction: (DramaInfo, Int, Int) -> Unit
) {
  private var currentItem: DramaInfo? = null
  private var currentState: ContentRecord? = null
  private var started = true

  fun startPlayback(item: DramaInfo? = null, episode: ContentRecord? = null) {
    if (!started) return
    // Null arguments keep earlier values, so the drama and record may arrive in separate calls;
    // with no drama yet, nothing fires and the controller stays armed.
    item?.let { currentItem = it }
    episode?.let { currentState = it }
    dispatchStartPlayback(startPlaybackOp)
  }

  private fun dispatchStartPlayback(startPlaybackOp: StartPlaybackOp) {
    when (startPlaybackOp) {
      is EpisodeStartOp -> currentItem?.let { performAction(it, startPlaybackOp.episodeId, startPlaybackOp.btsId) }
      is DefaultStartOp -> {
        // With no record or no available episode, episode 1 is used, and -1 is passed as the bts
        // id.
        val episodeId = this@StartPlaybackController.currentState?.episodeAvailable
        currentItem?.let { performAction(it, episodeId ?: 1, -1) }
      }
      is BtsStartOp -> currentItem?.let { performAction(it, -1, startPlaybackOp.btsId) }
    }
  }

  // The action fires only once per controller.
  private fun performAction(item: DramaInfo, episodeId: Int, btsId: Int) {
    // Cleared before the callback, so a call to startPlayback from inside onAction returns early.
    started = false
    this.onAction.invoke(item, episodeId, btsId)
  }

  companion object
}
