/*
 * Lists the leanback adapter callbacks a subclass may hook, from presenter add and holder creation
 * through bind with payloads, attach, detach and unbind. A subclass override that drops its super
 * call loses leanback's default handling for that callback.
 */
package app.tv.widget

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ItemBridgeAdapter

/**
 * Every override only calls through to the base implementation. Subclasses extend this type
 * instead of ItemBridgeAdapter.AdapterListener directly.
 */
internal abstract class ViewHolderBase() : ItemBridgeAdapter.AdapterListener() {
    override fun onAddPresenter(presenter: Presenter?, dataPosition: Int) {
        super.onAddPresenter(presenter, dataPosition)
    }

    override fun onAttachedToWindow(holder: ItemBridgeAdapter.ViewHolder?) {
        super.onAttachedToWindow(holder)
    }

    override fun onBind(holder: ItemBridgeAdapter.ViewHolder?, payloads: List<Any?>?) {
        super.onBind(holder, payloads)
    }

    override fun onCreate(holder: ItemBridgeAdapter.ViewHolder?) {
        super.onCreate(holder)
    }

    override fun onDetachedFromWindow(holder: ItemBridgeAdapter.ViewHolder?) {
        super.onDetachedFromWindow(holder)
    }

    override fun onUnbind(holder: ItemBridgeAdapter.ViewHolder?) {
        super.onUnbind(holder)
    }
}
