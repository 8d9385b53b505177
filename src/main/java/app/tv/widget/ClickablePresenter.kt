package app.tv.widget

import androidx.leanback.widget.B_2
import androidx.leanback.widget.Q_2
import androidx.leanback.widget.x_2

internal class ClickablePresenter<T : Any> @JvmOverloads constructor(
    adapter: B_2,
    selector: Q_2? = null
) : x_2(adapter, selector) {
    private var clickListener: ((adapterPosition: Int, item: T?) -> Unit)? = null

    /**
     * The listener is read when the click happens, so setting it after views are set up still
     * takes effect.
     */
    override fun G(viewHolder: d_2?) {
        viewHolder?.a?.setOnClickListener {
            clickListener?.invoke(viewHolder.l(), viewHolder.Q() as T?)
        }
    }

    override fun J(viewHolder: d_2?) {
        super.J(viewHolder)
        // Removes the handler installed above, so this view stops reporting clicks with this
        // holder's position and item.
        viewHolder?.a?.setOnClickListener(null)
    }

    fun setClickListener(clickListener: ((position: Int, item: T?) -> Unit)?) {
        this.clickListener = clickListener
    }
}
