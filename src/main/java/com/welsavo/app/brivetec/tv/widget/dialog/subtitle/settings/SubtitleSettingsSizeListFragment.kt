/*
 * A full-screen, frameless dialog lets the user pick one of three subtitle sizes: Large, Medium or
 * Small. The size given at construction decides which row gets focus and the selected mark once
 * the view exists. Clicking a row moves the mark and reports the new size through onSelected,
 * while cancelling the dialog reports through onCancel. The labels on the Large and Small rows are
 * set from the member profile when listeners are bound and again on every onResume, so a change in
 * VIP status shows up when the dialog returns to the foreground.
 */
package com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings

import com.welsavo.app.brivetec.tv.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import app.ui.binding.ListItemBinding
import app.partner.feature.MemberManager
import org.koin.android.ext.android.inject

/**
 * All three arguments live in constructor fields rather than in a Bundle, and each has a default,
 * so Kotlin also emits a no-argument constructor that yields Medium with no-op callbacks.
 */
class SubtitleSettingsSizeListFragment(
    private val size: SubtitleSettings.Size = SubtitleSettings.Size.Medium,
    private val onSelected: (SubtitleSettings.Size) -> Unit = {},
    private val onCancel: (() -> Unit)? = null,
) : DialogFragment() {
    companion object {
        /**
         * Only forwards its three arguments and hides the concrete type behind DialogFragment.
         */
        fun create(
            size: SubtitleSettings.Size,
            onSelected: (SubtitleSettings.Size) -> Unit,
            onCancel: (() -> Unit)?,
        ): DialogFragment {
            return SubtitleSettingsSizeListFragment(
                size = size,
                onSelected = onSelected,
                onCancel = onCancel,
            )
        }
    }

    // Inflated on first access without locking; onCreateView returns this same root, so the view
    // is never inflated twice.
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ListItemBinding.inflate(layoutInflater) }
    private val userRepository by inject<MemberManager>()

    // Runs when the dialog is cancelled, such as by the back key, but not on a plain dismiss(); a
    // null callback means nothing more happens.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-frame style and the fullscreen no-title theme let the list layout cover the whole
        // screen with no dialog chrome.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Re-reads VIP status each time the dialog comes back to the foreground.
        updateLabelVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window animation style resource
        dialog?.window?.attributes?.windowAnimations = 2132017242
        // Runs here because it needs the inflated children of binding.root.
        startItemAnimations()
        bindListeners()
    }

    private fun bindListeners() {
        // Focus goes first so that D-pad navigation starts on the current size; for example, with
        // Small, the Small row gets focus and only its selected mark is VISIBLE.
        focusSelectedItem(size)
        updateSelectionState(size)
        updateLabelVisibility()

        // Function references; the handlers ignore the clicked View.
        binding.playerSubtitleSettingsSizeListItemLarge.setOnClickListener(::onLargeSelected)
        binding.playerSubtitleSettingsSizeListItemMedium.setOnClickListener(::onMediumSelected)
        binding.playerSubtitleSettingsSizeListItemSmall.setOnClickListener(::onSmallSelected)
    }

    // Moves the mark locally before reporting; nothing here dismisses the dialog, so it stays open
    // showing the new choice.
    private fun onLargeSelected(view: View) {
        updateSelectionState(SubtitleSettings.Size.Large)
        onSelected(SubtitleSettings.Size.Large)
    }

    private fun onMediumSelected(view: View) {
        updateSelectionState(SubtitleSettings.Size.Medium)
        onSelected(SubtitleSettings.Size.Medium)
    }

    private fun onSmallSelected(view: View) {
        updateSelectionState(SubtitleSettings.Size.Small)
        onSelected(SubtitleSettings.Size.Small)
    }

    private fun focusSelectedItem(size: SubtitleSettings.Size) {
        when (size) {
            SubtitleSettings.Size.Large -> binding.playerSubtitleSettingsSizeListItemLarge.requestFocus()
            SubtitleSettings.Size.Medium -> binding.playerSubtitleSettingsSizeListItemMedium.requestFocus()
            SubtitleSettings.Size.Small -> binding.playerSubtitleSettingsSizeListItemSmall.requestFocus()
        }
    }

    // Each row keeps isSelected and its separate mark view in step, so exactly one of the three is
    // selected. With Medium, Large becomes false and GONE, Medium true and VISIBLE, and Small
    // false and GONE.
    private fun updateSelectionState(size: SubtitleSettings.Size) {
        binding.playerSubtitleSettingsSizeListItemLarge.isSelected = size is SubtitleSettings.Size.Large
        binding.playerSubtitleSettingsSizeListItemLargeSelected.visibility =
            if (size is SubtitleSettings.Size.Large) View.VISIBLE else View.GONE
        binding.playerSubtitleSettingsSizeListItemMedium.isSelected = size is SubtitleSettings.Size.Medium
        binding.playerSubtitleSettingsSizeListItemMediumSelected.visibility =
            if (size is SubtitleSettings.Size.Medium) View.VISIBLE else View.GONE
        binding.playerSubtitleSettingsSizeListItemSmall.isSelected = size is SubtitleSettings.Size.Small
        binding.playerSubtitleSettingsSizeListItemSmallSelected.visibility =
            if (size is SubtitleSettings.Size.Small) View.VISIBLE else View.GONE
    }

    private fun startItemAnimations() {
        // Animation resource applied to every child except the divider
        binding.root
            .children
            .filter(::isNotLabel)
            .forEach { it.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right)) }
    }

    private fun isNotLabel(view: View): Boolean {
        // Matches by id against the divider only; any other child counts as "not a label".
        return view.id != binding.divider.id
    }

    /**
     * Only the Large and Small labels change. Both mark VIP-only sizes, so they are hidden for VIP
     * members.
     */
    private fun updateLabelVisibility() {
        binding.playerSubtitleSettingsSizeListItemLargeLabel.visibility =
            if (!userRepository.profile.isVip) View.VISIBLE else View.GONE
        binding.playerSubtitleSettingsSizeListItemSmallLabel.visibility =
            if (!userRepository.profile.isVip) View.VISIBLE else View.GONE
    }
}
