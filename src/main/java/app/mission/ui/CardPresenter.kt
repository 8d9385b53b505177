/*
 * Binds ConditionItem entries of the Dimension sort type into text cards for a Leanback row. The
 * label sets the title, the icon comes from a fixed label lookup, and the card is marked selected
 * when a real option is chosen. Other item types leave the card as it is, and unbinding clears all
 * three fields so a recycled card starts blank.
 */
package app.mission.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.channel.model.Dimension
import app.sort.SortType
import app.tv.widget.ContainerViewHolder
import app.ui.binding.TextViewBinding
import condition.ConditionItem

/**
 * Renders dimension cards, each with an icon chosen by the dimension's label
 * and marked selected when one of its options is selected.
 */
class CardPresenter : Presenter() {

    class CardViewHolder(
        private val binding: TextViewBinding
    ) : ContainerViewHolder(binding.root) {

        fun setTitle(value: String) {
            binding.textView.text = value
        }

        fun setIconRes(resId: Int) {
            // A resource id of 0 removes the left drawable, so unknown labels show no icon.
            binding.textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
        }

        fun setSelectedState(selected: Boolean) {
            binding.textView.isSelected = selected
        }
    }

    /** Hardcoded icon drawable for each known dimension label. */
    private fun iconResourceFor(dimension: Dimension): Int = when (dimension.label) {
        "頻道" -> 2131231283
        "類型" -> 2131231295
        "年份" -> 2131231294
        "發行" -> 2131231299
        "語言" -> 2131231298
        else -> 0
    }

    private fun bindCategory(holder: CardViewHolder, dimension: Dimension) {
        val iconRes = iconResourceFor(dimension)
        // Options with id -1 never count, so if only such an option is selected the card shows as
        // unselected.
        val hasActiveFilter = dimension.options.any { it.isSelected && it.id != -1 }
        holder.bindFields(dimension.displayLabel, iconRes, hasActiveFilter)
    }

    private fun CardViewHolder.bindFields(title: String, iconRes: Int, isSelected: Boolean) {
        setTitle(title)
        setIconRes(iconRes)
        setSelectedState(isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TextViewBinding.inflate(inflater, parent, false)
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // Items that are not ConditionItem, and holders of another class, are skipped without any
        // change to the view.
        val option = item as? ConditionItem ?: return
        val holder = viewHolder as? CardViewHolder ?: return
        when (option.type) {
            SortType.Dimension -> option.dimension?.let { bindCategory(holder, it) }
            else -> Unit
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        val holder = viewHolder as? CardViewHolder ?: return
        holder.bindFields("", 0, false)
    }
}
