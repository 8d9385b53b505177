/*
 * Picks a mapper from the action string and maps the metadata with it into a StartPlaybackOp, or
 * returns null.
 */
package playback.start

import app.deeplink2.DramaActionMapper
import app.deeplink2.MediaActionMapper
import app.deeplink2.WatchNextMapper

object StartPlaybackOpFactory {
  fun create(action: String?, data: StartPlaybackOpMetaData): StartPlaybackOp? {
    return when (action) {
      "Watch_next" -> WatchNextMapper()
      "Media_action" -> MediaActionMapper()
      "internal" -> DramaActionMapper()
      else -> {
        // Any non-null startPlayback, even false, selects MediaActionMapper when the action is
        // unknown or null.
        if (data.hasStartPlayback()) {
          MediaActionMapper()
        } else {
          null
        }
      }
    }?.map(data)
  }

  private fun StartPlaybackOpMetaData.hasStartPlayback(): Boolean {
    return startPlayback != null
  }
}
