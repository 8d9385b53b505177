/*
 * Holds one filter condition row and its diff rules. Building from a Dimension fills the dialog
 * options; data-class equality ignores dialogOptionsList because it is declared in the body.
 */
package condition

import androidx.leanback.widget.DiffCallback
import app.channel.model.Dimension
import app.channel.model.Sort
import app.sort.SortType
import app.ui.option.DialogOptionsItem

data class ConditionItem(
    val id: Int,
    val type: SortType,
    val category: String,
    val selectedLabel: String,
    val sort: List<Sort>? = null,
    val dimension: Dimension? = null
) {

    /**
     * Only the Dimension constructor assigns this, so reading it on an item built with the primary
     * constructor throws UninitializedPropertyAccessException.
     */
    lateinit var dialogOptionsList: List<DialogOptionsItem<Any>>

    /**
     * The id is the label's hashCode, so two dimensions with the same label get the same id and
     * are matched as one item.
     */
    constructor(data: Dimension) : this(
        id = data.label.hashCode(),
        type = SortType.Dimension,
        category = data.label,
        selectedLabel = data.displayLabel,
        dimension = data
    ) {
        dialogOptionsList = data.options.map { option ->
            DialogOptionsItem(option.key, option, option.isSelected)
        }
    }

    /**
     * areItemsTheSame matches items by id; areContentsTheSame compares only selectedLabel.
     */
    class ConditionItemDiffCallback : DiffCallback<ConditionItem>() {
        override fun areContentsTheSame(oldItem: ConditionItem, newItem: ConditionItem): Boolean {
            return oldItem.selectedLabel == newItem.selectedLabel
        }

        override fun areItemsTheSame(oldItem: ConditionItem, newItem: ConditionItem): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
