package com.welsavo.app.brivetec.tv.arch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

/**
 * A rows fragment in the manner of leanback's RowsSupportFragment, for screens that bring their
 * own layout: a subclass names its layout and the VerticalGridView in it that shows the rows. Each
 * row's item clicks and selections go to the listeners set here, and the row holding the grid's
 * selection is marked selected on its RowPresenter, which reports the row's selected item.
 */
abstract class CopyRowsSupportFragment : LineBaseFragment() {

    private val bridgeAdapter = ItemBridgeAdapter()
    private var gridView: VerticalGridView? = null
    private var selectedRowHolder: ItemBridgeAdapter.ViewHolder? = null
    private var externalAdapterListener: ItemBridgeAdapter.AdapterListener? = null
    private var onItemViewClickedListener: BaseOnItemViewClickedListener<Any>? = null
    private var onItemViewSelectedListener: BaseOnItemViewSelectedListener<Any>? = null

    /** The grid inside view, the fragment's root view, that shows the rows. */
    abstract fun getVerticalGridView(view: View): VerticalGridView

    /** The layout onCreateView inflates unless a subclass makes its own view. */
    abstract fun getLayoutResourceId(): Int

    private val adapterListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onAddPresenter(presenter: androidx.leanback.widget.Presenter, type: Int) {
            externalAdapterListener?.onAddPresenter(presenter, type)
        }

        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            // As in RowsSupportFragment: set before the row binds its items, since ListRowPresenter
            // makes an item clickable at the item's bind only when the row has a click listener.
            rowViewHolderOf(viewHolder)?.apply {
                // Named through the fragment: inside apply the bare names are the row's own.
                setOnItemViewClickedListener(this@CopyRowsSupportFragment.onItemViewClickedListener)
                setOnItemViewSelectedListener(this@CopyRowsSupportFragment.onItemViewSelectedListener)
            }
            externalAdapterListener?.onCreate(viewHolder)
        }

        override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder) {
            // As in RowsSupportFragment (expanded by default): the row shows its header and its
            // items are activated (cards show their titles), selected or not.
            (viewHolder.presenter as? RowPresenter)?.setRowViewExpanded(viewHolder.viewHolder, true)
            rowViewHolderOf(viewHolder)?.apply {
                // Named through the fragment: inside apply the bare names are the row's own.
                setOnItemViewClickedListener(this@CopyRowsSupportFragment.onItemViewClickedListener)
                setOnItemViewSelectedListener(this@CopyRowsSupportFragment.onItemViewSelectedListener)
            }
            externalAdapterListener?.onAttachedToWindow(viewHolder)
        }

        override fun onDetachedFromWindow(viewHolder: ItemBridgeAdapter.ViewHolder) {
            if (selectedRowHolder === viewHolder) {
                setRowSelected(viewHolder, false)
                selectedRowHolder = null
            }
            externalAdapterListener?.onDetachedFromWindow(viewHolder)
        }

        override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
            externalAdapterListener?.onBind(viewHolder)
        }

        override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder) {
            externalAdapterListener?.onUnbind(viewHolder)
        }
    }

    private val rowSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            val holder = child as? ItemBridgeAdapter.ViewHolder
            if (holder === selectedRowHolder) return
            selectedRowHolder?.let { setRowSelected(it, false) }
            selectedRowHolder = holder
            holder?.let { setRowSelected(it, true) }
        }
    }

    init {
        bridgeAdapter.setAdapterListener(adapterListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutResourceId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gridView = getVerticalGridView(view).apply {
            adapter = bridgeAdapter
            setOnChildViewHolderSelectedListener(rowSelectedListener)
        }
    }

    override fun onDestroyView() {
        gridView?.apply {
            setOnChildViewHolderSelectedListener(null)
            adapter = null
        }
        gridView = null
        selectedRowHolder = null
        super.onDestroyView()
    }

    /** The rows to show; each row's presenter comes from the adapter's presenter selector. */
    fun setAdapter(adapter: ObjectAdapter?) {
        bridgeAdapter.setAdapter(adapter)
    }

    /** Told about each row view holder the grid creates, binds, attaches and detaches. */
    fun setExternalAdapterListener(listener: ItemBridgeAdapter.AdapterListener?) {
        externalAdapterListener = listener
    }

    fun setOnItemViewClickedListener(listener: BaseOnItemViewClickedListener<Any>?) {
        onItemViewClickedListener = listener
        forEachAttachedRow { it.setOnItemViewClickedListener(listener) }
    }

    fun setOnItemViewSelectedListener(listener: BaseOnItemViewSelectedListener<Any>?) {
        onItemViewSelectedListener = listener
        forEachAttachedRow { it.setOnItemViewSelectedListener(listener) }
    }

    /** The view model hears when this screen becomes visible or invisible. */
    fun bindViewModel(viewModel: ScreenVisibilityListener) {
        setLifecycleListener(viewModel)
    }

    private fun setRowSelected(viewHolder: ItemBridgeAdapter.ViewHolder, selected: Boolean) {
        val presenter = viewHolder.presenter as? RowPresenter ?: return
        presenter.setRowViewSelected(viewHolder.viewHolder, selected)
    }

    private fun rowViewHolderOf(viewHolder: ItemBridgeAdapter.ViewHolder): RowPresenter.ViewHolder? {
        val presenter = viewHolder.presenter as? RowPresenter ?: return null
        return presenter.getRowViewHolder(viewHolder.viewHolder)
    }

    private fun forEachAttachedRow(action: (RowPresenter.ViewHolder) -> Unit) {
        val grid = gridView ?: return
        for (i in 0 until grid.childCount) {
            val holder = grid.getChildViewHolder(grid.getChildAt(i)) as? ItemBridgeAdapter.ViewHolder ?: continue
            rowViewHolderOf(holder)?.let(action)
        }
    }
}
