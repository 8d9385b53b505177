/*
 * Immutable channel definition bundling placements, sorts and filter dimensions; as a WatchItem it
 * returns an empty dramaId and an empty posterUrl.
 */
package app.channel.model

import app.drama.display.Placement
import app.drama.display.WatchItem
import java.io.Serializable

data class Channel(
  val channelId: Int,
  val name: String,
  val priority: Int,
  val description: String,
  val bannerUrl: String,
  val bannerSwatchColor: String,
  val contentRatingId: Int,
  val contentRatingAge: Int,
  val contentRatingName: String,
  val placements: List<Placement>,
  val sorts: List<Sort>,
  val dimensions: List<Dimension>,
) : Serializable, WatchItem {

  override val dramaId: String get() = ""
  override val posterUrl: String get() = ""

  /**
   * Only an age of exactly 18 counts as adult, so 16 or 21 both yield false.
   */
  val isAdult: Boolean
    get() = contentRatingAge == 18
}
