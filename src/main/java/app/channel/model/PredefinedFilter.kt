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
    get() = if (isHexColor(swatchColorString)) swatchColorString else "#00000000"


  override fun getDramaId(): String = id.toString()
  /**
   * Example: option ids 3 and 7 give "3_7".
   */
  override fun getPosterUrl(): String =
    options.joinToString("_") { it.id.toString() }

  companion object {
    const val SIZE = 8
  }
}
