/*
 * Adds click handling to a leanback bridge adapter. Each bound item view gets a listener that
 * passes the holder's current binding position and item to the callback from setClickListener.
 * Unbinding removes that listener so a recycled view keeps no stale handler.
 */
package app.tv.widget

import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter

internal class ClickablePresenter<T : Any> @JvmOverloads constructor(
    adapter: ObjectAdapter,
    selector: PresenterSelector? = null
) : ItemBridgeAdapter(adapter, selector) {
    private var clickListener: ((adapterPosition: Int, item: T) -> Unit)? = null

    override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
        viewHolder?.itemView?.setOnClickListener {
            // The callback is read at click time, so one set after binding still takes effect.
            clickListener?.invoke(viewHolder.bindingAdapterPosition, viewHolder.item as T)
        }
    }

    override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
        super.onUnbind(viewHolder)
        viewHolder?.itemView?.setOnClickListener(null)
    }

    fun setClickListener(clickListener: ((position: Int, item: T) -> Unit)?) {
        this.clickListener = clickListener
    }
}
