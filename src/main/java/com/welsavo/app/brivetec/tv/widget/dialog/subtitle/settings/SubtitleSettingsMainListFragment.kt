/*
 * Shows the top-level subtitle settings menu as a frameless full-screen dialog with background,
 * size and language entries. Clicking an entry passes the matching SubtitleSettings.MainItem to
 * onItemSelected, and cancelling the dialog calls onDismissed. Both callbacks are optional and
 * arrive through the constructor, usually via newInstance. Once the view is created, each child of
 * the root slides in from the right and the click listeners are attached.
 */
package com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings

import com.welsavo.app.brivetec.tv.R
import app.ui.binding.HeaderBinding
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import androidx.core.view.children

/**
 * Main settings for the subtitle
 */
class SubtitleSettingsMainListFragment(
    private val onItemSelected: ((SubtitleSettings.MainItem) -> Unit)? = null,
    private val onDismissed: (() -> Unit)? = null
) : DialogFragment() {

    /**
     * View binding, inflated on first use
     */
    private val binding: HeaderBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Inflates with the fragment's layoutInflater on first access, which happens in
        // onCreateView; LazyThreadSafetyMode.NONE assumes every access comes from the main thread.
        HeaderBinding.inflate(layoutInflater)
    }

    /**
     * Binds the onClickListener on the containers
     */
    private fun bindClickListeners() {
        // Gives the divider the initial focus before any entry is chosen.
        binding.divider.requestFocus()
        binding.itemBackground.setOnClickListener(::onBackgroundClicked)
        binding.itemSize.setOnClickListener(::onSizeClicked)
        binding.itemLanguage.setOnClickListener(::onLanguageClicked)
    }

    private fun onBackgroundClicked(view: View) {
        onItemSelected?.invoke(SubtitleSettings.MainItem.Background)
    }

    private fun onSizeClicked(view: View) {
        onItemSelected?.invoke(SubtitleSettings.MainItem.Size)
    }

    private fun onLanguageClicked(view: View) {
        onItemSelected?.invoke(SubtitleSettings.MainItem.Language)
    }

    private fun startViewAnimations() {
        // Loads a separate Animation for each direct child of the root, so every child runs its
        // own slide-in.
        for (view in binding.root.children) {
            view.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.slide_in_from_right
                )
            )
        }
    }

    /**
     * Reports only cancellation, such as a back press or an outside touch; other ways of
     * dismissing the dialog do not pass through this override.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissed?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to take effect before the dialog is created, and onCreate runs before that
        // happens.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the dialog window's enter and exit animation style from a resource id before the
        // content animations start.
        dialog?.window?.attributes?.windowAnimations = 2132017242
        startViewAnimations()
        bindClickListeners()
    }

    companion object {

        fun newInstance(onSelected: (SubtitleSettings.MainItem) -> Unit, dismissHandle: (() -> Unit)?): DialogFragment {
            return SubtitleSettingsMainListFragment(onItemSelected = onSelected, onDismissed = dismissHandle)
        }
    }
}
