/*
 * Shows a TV filter screen with a horizontal row of filter conditions above a grid of filtered
 * results, all driven by FilterViewModel. The launch intent carries a channel, a predefined filter
 * name and preselected options. These go to the view model through Koin parameters, together with
 * dialogRouter. Clicking a condition opens an options dialog, and the chosen option goes back to
 * the view model. The view model then publishes titles, conditions, results and scene states,
 * which the observers set up in observeViewModel render into the binding.
 */
package com.welsavo.app.brivetec.tv.ui.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import app.androidext.isNotBlankText
import app.ui.binding.GridPanelBinding
import app.mission.ui.CardPresenter
import app.channel.model.Channel
import app.channel.model.Option
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import condition.ConditionItem
import condition.ConditionState
import drama.model.FilterData
import app.tv.presenter2.DramaNormalPresenter
import filter.FilterHeaderAnimator
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.tv.widget.ClickablePresenter

class FilterActivity : LineBaseActivity() {

    private val binding: GridPanelBinding by lazy(LazyThreadSafetyMode.NONE) {
        GridPanelBinding.inflate(layoutInflater)
    }
    /**
     * Built on first access from the intent extras. The casts throw if the channel or options
     * extra is missing, so the activity expects an intent built by createIntent.
     */
    private val viewModel: FilterViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<FilterViewModel> { parametersOf(
            intent.getSerializableExtra(EXTRA_CHANNEL) as Channel,
            intent.getStringExtra(EXTRA_PREDEFINE_FILTER_NAME),
            intent.getSerializableExtra(EXTRA_SELECTED_OPTIONS) as List<Option>,
            dialogRouter
        ) }
    }
    /**
     * Set in setupViews. The selection listener reaches it through safe calls.
     */
    private var headerAnimator: FilterHeaderAnimator? = null
    private val conditionAdapter = ArrayObjectAdapter(CardPresenter())
    private val filterResultAdapter = ArrayObjectAdapter(DramaNormalPresenter())
    /**
     * Cleared once the first result list arrives, so focus moves to the result grid only once and
     * later updates leave the user's focus alone.
     */
    private var shouldRequestFocus = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.screenResume()
    }

    override fun onStart() {
        super.onStart()
        // On every start, asks both adapters to bind all their current items again. With an empty
        // adapter the range has size zero and nothing is rebound.
        conditionAdapter.notifyArrayItemRangeChanged(0, conditionAdapter.size())
        filterResultAdapter.notifyArrayItemRangeChanged(0, filterResultAdapter.size())
    }

    private fun setupViews() {
        headerAnimator = FilterHeaderAnimator(binding)
        with(binding.horizontalGrid) {
            adapter = ClickablePresenter<ConditionItem>(adapter = conditionAdapter).apply {
                setClickListener { _, item ->
                    val title = getString(R.string.filter_option_dialog_message, item.category)
                    showConditionDialog(title, item)
                }
            }
        }
        with(binding.filterDramaList) {
            adapter = ClickablePresenter<FilterData>(adapter = filterResultAdapter).apply {
                FocusHighlightHelper.setupBrowseItemFocusHighlight(this, FocusHighlight.ZOOM_FACTOR_SMALL, false)
                setClickListener { position, data -> viewModel.filterDataClick(position, data) }
            }
            setOnChildSelectedListener { _, _, position, _ ->
                // Switch the header style once the selection leaves the first six items
                when {
                    // With six items per block, position 5 gives 5 / 6 = 0 and shows the normal
                    // header, while position 6 gives 1 and shows the indicator header. The two
                    // branches together cover every non-negative position.
                    position / 6 > 0 -> headerAnimator?.showIndicateHeader()
                    position / 6 < 1 -> headerAnimator?.showHeader()
                }
            }
        }
        binding.includedLayout.actionButton.setOnClickListener {
            viewModel.retryClick()
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            titleLiveData.observe(this@FilterActivity) { title ->
                binding.textView2.text = title
                binding.textView3.text = title
            }
            titleIndicateLiveData.observe(this@FilterActivity) { text ->
                if (text.isNotBlankText()) {
                    binding.filterConditionArrow.visibility = View.VISIBLE
                    binding.titleText.text = text
                }
            }
            conditionLiveData.observe(this@FilterActivity) { options ->
                when {
                    options.isNotEmpty() -> {
                        conditionAdapter.setItems(options, ConditionItem.ConditionItemDiffCallback())
                    }
                    else -> binding.horizontalGrid.isEnabled = false
                }
            }
            filterResultLiveData.observe(this@FilterActivity) { list ->
                val modifyLayout = filterResultAdapter.size() == 0
                applyListLayout(modifyLayout)
                filterResultAdapter.setItems(list, null)
                requestListFocus()
            }
            sceneStateLiveData.observe(this@FilterActivity) { condition ->
                when (condition) {
                    is ConditionState.RetryState -> showErrorDialog()
                    else -> with(binding) {
                        filterLoading.isVisible = condition is ConditionState.EmptyState
                        filterDramaList.isVisible = condition is ConditionState.IdleState
                        filterEmptyGroup.isVisible = condition is ConditionState.LoadingState
                        includedLayout.root.isVisible = condition is ConditionState.ErrorState
                        if (condition is ConditionState.ErrorState) {
                            includedLayout.labelText.text = condition.errorInfo.buildMessage()
                        }
                    }
                }
            }
        }
    }

    private fun showConditionDialog(title: String, item: ConditionItem) {
        DialogFactory.showOptions(supportFragmentManager,
            title = title,
            options = item::dialogOptionsList,
            onSelected = { viewModel.conditionClick(item, it) }
        )
    }

    private fun showErrorDialog() {
        DialogFactory.buildAlertDialog(this@FilterActivity,
            imageRes = R.drawable.ic_networkswitch,
            title = getString(R.string.common_network_not_connected_main_title),
            message = getString(R.string.common_network_not_connected_sub_title),
            negativeText = null,
            positiveText = getString(R.string.common_confirm),
            positiveListener = { false }
        ).show()
    }

    /**
     * Runs only when modifyLayout is true. Cloning first keeps every other constraint of
     * filterRoot, and only the top of filterLoading is re-anchored to the bottom of the condition
     * row.
     */
    private fun applyListLayout(modifyLayout: Boolean) {
        if (modifyLayout.not()) return
        ConstraintSet().apply {
            clone(binding.filterRoot)
            connect(binding.filterLoading.id, ConstraintSet.TOP, binding.horizontalGrid.id, ConstraintSet.BOTTOM)
        }.applyTo(binding.filterRoot)
    }

    private fun requestListFocus() {
        if (shouldRequestFocus) {
            shouldRequestFocus = false
            binding.filterDramaList.requestFocus()
        }
    }

    /**
     * 開播平台(台)的FilterActivity
     */
    companion object FilterIntentFactory {
        private const val EXTRA_CHANNEL = "extra_channel"
        private const val EXTRA_SELECTED_OPTIONS = "extra_selected_options"
        private const val EXTRA_PREDEFINE_FILTER_NAME = "extra_predefine_filter_name"

        /**
         * Stores the arguments under the keys the view model lookup reads. The selectedOptions
         * cast throws if the given list is not Serializable.
         */
        fun createIntent(
            context: Context,
            channel: Channel,
            predefinedFilterName: String,
            selectedOptions: List<Option>
        ): Intent {
            return Intent(context, FilterActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL, channel)
                putExtra(EXTRA_PREDEFINE_FILTER_NAME, predefinedFilterName)
                putExtra(EXTRA_SELECTED_OPTIONS, selectedOptions as Serializable)
            }
        }
    }
}
