/*
 * Serializable filter option carrying a mutable selection flag and a display segment derived from
 * its key.
 */
package app.channel.model

import app.androidext.isNotBlankText
import java.io.Serializable

data class Option(
  val id: Int,
  val key: String,
  val alternative: String, // optional
) : Serializable {

  var isSelected: Boolean = false

  val lastKeySegment: String
    get() {
      return when {
        key.isNotBlankText() -> {
          // For key "a/b/c" this gives "c", and a key without slashes comes back whole.
          val keys = key.split("/")
          return keys.last()
        }
        else -> ""
      }
    }

  companion object {
    const val SIZE = 8
  }
}
