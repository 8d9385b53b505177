package app.tv.presenter2

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.Presenter
import app.ui.option.DialogOptionsItem

/**
 * Shows one option of OptionsDialog as a focusable text line with the option's title; the view is
 * activated while the option is the selected one.
 */
class DialogOptionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = AppCompatTextView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val view = viewHolder.view as AppCompatTextView
        val option = item as? DialogOptionsItem<*>
        view.text = option?.title
        view.isActivated = option?.selected ?: false
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as AppCompatTextView).text = null
    }
}
