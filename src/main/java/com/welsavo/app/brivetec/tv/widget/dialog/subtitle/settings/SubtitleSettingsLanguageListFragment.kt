/*
 * Shows a full-screen list of subtitle languages split into primary and secondary items, whose
 * state lives in a view model created with the initial config. After the view is created,
 * observeItems subscribes to the view model's item list. Each emission fills the leanback adapter,
 * wraps it in a ClickablePresenter on the grid and selects the currently chosen primary item. A
 * click updates the view model's selection state, reports the resulting config through
 * onPrimarySelected or onSecondarySelected, and then refreshes the grid so the changed states are
 * redrawn.
 */
package com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.lifecycle.Observer
import app.ui.binding.GridListBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import items.LanguageListItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import presenter.LanguageItemPresenter
import app.tv.widget.ClickablePresenter

/**
 * 字幕語言條目清單Dialogue
 *
 */
class SubtitleSettingsLanguageListFragment(
        private val config: SubtitleSettings.SubtitleLanguageConfig? = null,
        private val onPrimarySelected: (SubtitleSettings.SubtitleLanguageConfig) -> Unit = {},
        private val onSecondarySelected: (String, SubtitleSettings.SubtitleLanguageConfig) -> Unit = { _, _ -> }): DialogFragment() {

    companion object Factory {
        fun createFragment(config: SubtitleSettings.SubtitleLanguageConfig?,
                           onPrimarySelected: (SubtitleSettings.SubtitleLanguageConfig) -> Unit,
                           onSecondarySelected: (String, SubtitleSettings.SubtitleLanguageConfig) -> Unit): DialogFragment {
            return SubtitleSettingsLanguageListFragment(config, onPrimarySelected, onSecondarySelected)
        }
    }

    private val binding: GridListBinding by lazy(LazyThreadSafetyMode.NONE) {
        GridListBinding.inflate(layoutInflater)
    }

    private val adapter = ArrayObjectAdapter(LanguageItemPresenter())

    // Koin passes config as the creation parameter, so the view model starts from the caller's
    // current language choice.
    private val viewModel: SubtitleSettingsLanguageListViewModel by viewModel { parametersOf(config) }

    // For a primary pick the order matters: the primary selection is set, secondary items are
    // enabled or disabled by that language name, and any secondary item matching it is deselected.
    // All of this happens before the config is read, so the callback sees a config built from the
    // updated state. The !! throws if the view model returns no config.
    private fun onItemClicked(presenter: ClickablePresenter<LanguageListItem>, item: LanguageListItem) {
        when (item) {
            is LanguageListItem.PrimaryLanguageItem -> {
                with(viewModel) {
                    updatePrimarySelectedState(item)
                    updateSecondaryEnabledState(item.name)
                    deselectMatchingSecondaryItem(item.name)
                    onPrimarySelected(getSubtitleLanguageConfig()!!)
                }
            }
            is LanguageListItem.SecondaryLanguageItem -> {
                with(viewModel) {
                    updateSecondarySelectedState(item)
                    onSecondarySelected(item.name, getSubtitleLanguageConfig()!!)
                }
            }
        }
        // Redraws the rows so the states changed above become visible.
        presenter.notifyDataSetChanged()
    }

    private fun observeItems() {
        // Observed with the fragment itself as lifecycle owner, so updates stop once the fragment
        // is destroyed.
        viewModel.itemList.observe(this, Observer { itemList ->
            onItemsLoaded(itemList)
        })
    }

    private fun onItemsLoaded(itemList: List<LanguageListItem>) {
        adapter.addAll(0, itemList)
        binding.gridView.adapter = ClickablePresenter<LanguageListItem>(adapter).apply {
            setClickListener { _, item -> onItemClicked(this, item) }
        }
        // indexOfFirst yields -1 when no primary item is selected. For [Primary A, Primary B
        // selected, Secondary C] it yields 1.
        val selectionIndex = itemList.indexOfFirst {
            it is LanguageListItem.PrimaryLanguageItem && it.isSelected
        }
        binding.gridView.setSelectedPosition(selectionIndex)
    }

    private fun playEntranceAnimation() {
        // Animate every child of the root except the divider
        binding.root.children.filter { it.id != binding.divider.id }.forEach {
            it.startAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_right_to_center))
        }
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
        observeItems()
    }

}
