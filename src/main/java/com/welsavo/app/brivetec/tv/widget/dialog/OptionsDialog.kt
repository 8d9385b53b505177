/*
 * Shows a full-screen, frameless dialog fragment listing DialogOptionsItem rows in a leanback
 * grid. newInstance stores the title and the options before showing. Every onResume then replays a
 * fade-in and rebuilds the grid, focusing the item flagged selected. A click moves the selected
 * flag to the clicked item, reports its data to onSelected and dismisses. A cancel, such as
 * pressing back, calls onCancel instead.
 */
package com.welsavo.app.brivetec.tv.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.leanback.widget.ArrayObjectAdapter
import app.tv.widget.ClickablePresenter
import app.ui.binding.GridOverlayBinding
import app.tv.presenter2.DialogOptionPresenter
import app.ui.option.DialogOptionsItem
import com.welsavo.app.brivetec.R

/**
 * The callbacks are constructor arguments, and the protected setters let subclasses supply the
 * title and the options.
 */
open class OptionsDialog<T>(
    private val onSelected: ((T) -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null
) : DialogFragment() {

    /**
     * The binding is created on first access and reused, so onCreateView and setupList work on the
     * same views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { GridOverlayBinding.inflate(layoutInflater) }
    private var title: String? = null
    private var options: List<DialogOptionsItem<T>>? = null
    private var selectedItem: DialogOptionsItem<T>? = null

    /**
     * A single adapter lives for the whole fragment. setupList clears it before refilling, so
     * repeated resumes don't duplicate rows.
     */
    private val adapter = ArrayObjectAdapter(DialogOptionPresenter())

    private fun setupList() {
        // The first option flagged selected becomes the current choice; null when none is
        // flagged.
        selectedItem = options?.find { it.selected }
        binding.titleText.text = title
        binding.gridView.adapter = options?.let {
            adapter.clear()
            adapter.addAll(0, it)
            ClickablePresenter<DialogOptionsItem<T>>(adapter).apply {
                // The selected flag moves from the old choice to the clicked one before the
                // callback runs.
                setClickListener { _, item ->
                    selectedItem?.selected = false
                    item.selected = true
                    selectedItem = item
                    notifyDataSetChanged()
                    // An item with null data still moves the flag and dismisses, but onSelected is
                    // not called.
                    item.data?.let { onSelected?.invoke(it) }
                    // Close the dialog once an option has been chosen
                    this@OptionsDialog.dismiss()
                }
            }
        }
        // Focuses the row of the current choice. The 0 fallback covers only a null option list.
        binding.gridView.setSelectedPosition(options?.indexOf(selectedItem) ?: 0)
    }

    private fun playEntranceAnimation() {
        binding.container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.tween_fade_in))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the window's animation style once the dialog's window exists.
        dialog?.window?.attributes?.windowAnimations = R.style.OptionsDialogAnimation
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs only on cancel, not on the dismiss that follows a selection.
        onCancel?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses no frame and a full-screen theme, so the binding's root fills the screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onResume() {
        super.onResume()
        playEntranceAnimation()
        // The list is rebuilt on each resume, after the entrance animation starts.
        setupList()
    }

    protected fun setOptions(options: List<DialogOptionsItem<T>>?) {
        this.options = options
    }

    protected fun setTitle(title: String?) {
        this.title = title
    }

    companion object {

        fun <T> newInstance(
            title: String,
            options: () -> List<DialogOptionsItem<T>>,
            onSelected: (T) -> Unit,
            onCancel: (() -> Unit)?
        ): DialogFragment {
            // Invokes options once here and stores the resulting list.
            val result = OptionsDialog(onSelected, onCancel)
            result.setTitle(title)
            result.setOptions(options.invoke())
            return result
        }
    }

}
