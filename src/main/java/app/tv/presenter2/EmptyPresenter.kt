package app.tv.presenter2

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter

/**
 * Fallback for rows and items of a type no other presenter knows: an empty, unfocusable view of
 * no size, so the unknown entry takes no room and shows nothing.
 */
class EmptyPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(0, 0)
            isFocusable = false
            visibility = View.GONE
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) = Unit

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
