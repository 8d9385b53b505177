/*
 * Sealed commands that feed data to the episode list and show or hide it; each field of
 * SetListData may be null, so consumers must handle missing data.
 */
package app.playback.state

import api.model.DramaInfo
import app.database.model.ContentRecord
import app.model2.Package
import app.ui.base.CommandBase

sealed class EpisodeListUpdate : CommandBase() {
  data class SetListData(
    val dramaInfo: DramaInfo?,
    val episodeId: Int?,
    val userPackages: List<Package>?,
    val watchRecords: List<ContentRecord>?,
  ) : EpisodeListUpdate()

  object ShowEpisodeList : EpisodeListUpdate()
  data class HideEpisodeList(val withAnimation: Boolean) : EpisodeListUpdate()
}
