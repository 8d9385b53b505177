package presenter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.Presenter
import items.LanguageListItem

/**
 * Shows one row of the subtitle language list as a text line. Headers take no focus; a language
 * entry is activated while selected, and a disabled or locked secondary entry is dimmed.
 */
class LanguageItemPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = AppCompatTextView(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val view = viewHolder.view as AppCompatTextView
        when (item) {
            is LanguageListItem.HeaderItem -> {
                view.text = item.title
                view.isFocusable = false
                view.isActivated = false
                view.alpha = 1f
            }
            is LanguageListItem.PrimaryLanguageItem -> {
                view.text = item.name
                view.isFocusable = true
                view.isActivated = item.isSelected
                view.alpha = 1f
            }
            is LanguageListItem.SecondaryLanguageItem -> {
                view.text = item.name
                view.isFocusable = true
                view.isActivated = item.isSelected
                view.alpha = if (item.isEnabled && !item.isLocked) 1f else 0.5f
            }
            else -> view.text = null
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as AppCompatTextView).text = null
    }
}
