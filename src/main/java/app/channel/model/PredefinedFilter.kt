/*
 * Named option preset presented as a WatchItem, whose dramaId is its id and whose posterUrl
 * encodes its option ids.
 */
package app.channel.model

import app.androidext.isHexColor
import app.drama.display.WatchItem
import java.io.Serializable

data class PredefinedFilter(
  private var id: Int,
  var name: String,
  private var swatchColorString: String,
  var options: List<Option>,
) : Serializable, WatchItem {

  val swatchColor: String
    get() = if (swatchColorString.isHexColor()) swatchColorString else "#00000000"


  override val dramaId: String get() = id.toString()
  /**
   * Ids 3 and 7 give "3_7", and an empty option list gives an empty string.
   */
  override val posterUrl: String
    get() = options.joinToString("_") { it.id.toString() }

  companion object {
    const val SIZE = 8
  }
}
