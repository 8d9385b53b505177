package app.channel.model

import app.androidext.isNotBlankText
import java.io.Serializable

data class Dimension(
  val id: Int,
  val label: String,
  val options: List<Option>,
) : Serializable {

  // either all marked with id < 0 or a single marked
  private val selected: MutableSet<Int> = LinkedHashSet()

  /**
   * @param optionId an option id, or a negative value for a special selection:
   *                    -1 means all off
   *                    -2 means all on
   * @param previousId an id to deselect first, if any
   */
  fun selectOption(optionId: Int, previousId: Int? = null) {
    // TODO: support multi-selection for dimension
    if (previousId != null) {
      // Removing first keeps a single marked id; without previousId, earlier ids stay in the set.
      selected.remove(previousId)
    }
    selected.add(optionId)
  }

  // TODO: how to support selectionKey when multi-selection for dimension is on?
  val selectionKey: String
    get() {
      return when {
        // -1 wins over -2 when both are present.
        selected.contains(-1) -> ""
        selected.contains(-2) -> {
          // Example: option ids 3, -1, 1 give "-1.3".
          val keys = options
            .filter { it.id >= 0 }
            .map { it.id }
            .sortedBy { it }
          return if (keys.isEmpty()) {
            ""
          } else "-${keys.joinToString(".")}"
        }
        else -> selected.firstOrNull()?.toString() ?: ""
      }
    }

  val displayLabel: String
    get() {
      val option = when {
        // first() and last() throw on empty options; the !! below throws when no option is
        // selected.
        selected.contains(-1) -> options.first()
        selected.contains(-2) -> options.last()
        else -> options.firstOrNull { it.isSelected }!!
      }
      return when {
        // A non-blank alternative is preferred over the key.
        option.alternative.isNotBlankText() -> option.alternative
        else -> option.lastKeySegment
      }
    }
}
