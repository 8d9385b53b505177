/*
 * Titled group of options exposed as a WatchItem, with blank dramaId and posterUrl values.
 */
package app.channel.model

import app.drama.display.WatchItem
import java.io.Serializable

class OptionGroup(
  val id: Int,
  val title: String,
  val options: List<Option>,
) : Serializable, WatchItem {

  override val dramaId: String get() = ""
  override val posterUrl: String get() = ""

  companion object {
    const val SIZE = 8
  }
}
