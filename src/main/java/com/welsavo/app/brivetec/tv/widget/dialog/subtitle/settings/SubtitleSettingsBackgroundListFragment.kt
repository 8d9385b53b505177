/*
 * Shows a full-screen dialog with two choices for the subtitle background, Disabled on labelOne
 * and Enabled on valueOne. onViewCreated sets the window animation, slides the rows in and calls
 * bindListeners, which focuses and marks the row matching the initial background before wiring the
 * clicks. Each click re-marks the rows through updateSelection and passes the choice to
 * onSelected. Cancelling the dialog calls onCancel instead.
 */
package com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import app.ui.binding.ItemInfoBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings

/**
 * 字幕背景設定Dialogue
 *
 */
class SubtitleSettingsBackgroundListFragment(
        private val background: SubtitleSettings.Background = SubtitleSettings.Background.Enabled,
        private val onSelected: ((SubtitleSettings.Background) -> Unit)? = null,
        private val onCancel: (() -> Unit)? = null): DialogFragment() {

    /**
     * Builds the fragment with the given initial background and callbacks. Unlike in the
     * constructor, onSelected is required here, while onCancel may still be null.
     */
    companion object Factory {
        fun createFragment(background: SubtitleSettings.Background,
                           onSelected: (SubtitleSettings.Background) -> Unit,
                           onCancel: (() -> Unit)?): DialogFragment {
            return SubtitleSettingsBackgroundListFragment(background, onSelected, onCancel)
        }
    }

    /**
     * Inflated on first access with the fragment's own layoutInflater and then reused.
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be touched from the main
     * thread.
     */
    private val binding: ItemInfoBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemInfoBinding.inflate(layoutInflater)
    }

    /**
     * Focus and selection are set from the initial value first, so the row the user lands on is
     * the one already marked.
     */
    private fun bindListeners() {
        updateFocus(background)
        updateSelection(background)
        binding.labelOne.setOnClickListener { onDisabledClick(it) }
        binding.valueOne.setOnClickListener { onEnabledClick(it) }
    }

    private fun onDisabledClick(view: View) {
        val background = SubtitleSettings.Background.Disabled
        updateSelection(background)
        onSelected?.invoke(background)
    }

    private fun onEnabledClick(view: View) {
        val background = SubtitleSettings.Background.Enabled
        updateSelection(background)
        onSelected?.invoke(background)
    }

    /**
     * Keeps exactly one row selected: the chosen row gets isSelected and its icon is shown, and
     * the other row is deselected with its icon gone. For Enabled, that means valueOne is selected
     * and iconTwo is visible.
     */
    private fun updateSelection(background: SubtitleSettings.Background) {
        when (background) {
            SubtitleSettings.Background.Disabled -> {
                with(binding) {
                    labelOne.isSelected = true
                    iconOne.visibility = View.VISIBLE
                    valueOne.isSelected = false
                    iconTwo.visibility = View.GONE
                }
            }
            SubtitleSettings.Background.Enabled -> {
                with(binding) {
                    labelOne.isSelected = false
                    iconOne.visibility = View.GONE
                    valueOne.isSelected = true
                    iconTwo.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateFocus(background: SubtitleSettings.Background) {
        when (background) {
            SubtitleSettings.Background.Disabled -> binding.labelOne.requestFocus()
            SubtitleSettings.Background.Enabled -> binding.valueOne.requestFocus()
        }
    }

    private fun playEntranceAnimation() {
        // Animate every child of the root except the divider
        binding.root.children.filter { it.id != binding.dividerView.id }.forEach {
            it.startAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_right_to_center))
        }
    }

    /**
     * Called when the dialog is cancelled, not on a row click, so onCancel and onSelected report
     * separate outcomes.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation

        playEntranceAnimation()
        bindListeners()
    }

}
