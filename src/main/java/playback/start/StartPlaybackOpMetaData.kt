/*
 * Mutable factory input; each field stays null unless set.
 */
package playback.start

data class StartPlaybackOpMetaData(
  var episodeId: Int? = null,
  var btsId: Int? = null,
  var startPlayback: Boolean? = null
)
