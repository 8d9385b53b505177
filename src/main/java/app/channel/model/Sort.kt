/*
 * Sort choice pairing a field and a direction with a label and a mutable selection flag.
 */
package app.channel.model

import java.io.Serializable

data class Sort(
  val id: Int,
  val value: SortField,
  val label: String,
  val order: Order,
) : Serializable {

  enum class Order { DESC, ASC  }

  enum class SortField {
    USER_RATING_AVG,
    VIEW_COUNT_LAST_7_DAYS,
    LAST_PUBLISH,
  }

  var isSelected: Boolean = false
}
