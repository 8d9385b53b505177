/*
 * Shows one channel as a leanback list of rows beneath a header area for a featured drama. The
 * Channel from the arguments goes to a Koin-provided ChannelViewModel, and its live data drive the
 * screen: top info fills the header, placements become ListRows, and scene events scroll the list
 * or open dialogs. Each placement's type picks the presenter for its row. Its index becomes the
 * row id and header id, which the click handler reads back as the placement index. A
 * PlacementTracker is attached to the grid in onViewCreated, given the placements on each bind,
 * and detached in onDestroyView.
 */
package com.welsavo.app.brivetec.tv.ui.channel

import analytics2.EventTracker
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.androidext.getFittedText
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.SinglePresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.CopyRowsSupportFragment
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import app.ui.binding.GridPageBinding
import app.drama.display.Placement
import app.channel.model.Channel
import app.ui.filter.FilterPresenter
import app.ui.filter.FilterPresenterSelector
import app.util.ImageUrls
import app.imageutil.GlideHelper
import app.imageutil.useDefaultOptions
import state.SceneEvent
import state.TopInfo
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.tv.presenter2.DramaNormalPresenter
import app.tv.presenter2.EmptyPresenter
import app.tv.presenter2.FeatureLabelPresenter
import resource.ResourceProvider
import app.tracking.PlacementTracker
import app.tv.widget.ViewHolderBase

/**
 * The fragment which displays the filter, top10 and albums of the channel.
 */
class ChannelFragment : CopyRowsSupportFragment() {

    companion object {

        private const val EXTRA_CHANNEL = "extra_channel"

        /**
         * The channel is stored as a serializable argument so it survives fragment recreation. The
         * view model reads it back under the same key.
         */
        fun newInstance(channel: Channel): ChannelFragment = ChannelFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_CHANNEL, channel) }
        }
    }

    private lateinit var binding: GridPageBinding
    /**
     * The view model is created on first access, together with router. The arguments must already
     * hold a Channel, which newInstance ensures.
     */
    private val viewModel by viewModel<ChannelViewModel> {
        parametersOf(requireArguments().getSerializable(EXTRA_CHANNEL) as Channel, router)
    }
    /**
     * This is the grid's root adapter. Its selector picks the presenter for each ListRow, and
     * bindRows replaces its contents as a whole through a diff.
     */
    private val adapter = ArrayObjectAdapter(FilterPresenterSelector(getKoinScope().get<ResourceProvider>()))
    // album adapter
    private val albumAdapter by lazy {
        // This is lazy because resources needs the fragment to be attached to a context, which is
        // not yet true while fields initialise, so the first bindRows call creates it. Album,
        // top10 and recommend rows all share this one instance.
        SinglePresenterSelector(DramaNormalPresenter(resources.getDimension(R.dimen.horizontal_frame_width).toInt()))
    }
    // filter adapter
    private val filterAdapter = SinglePresenterSelector(FilterPresenter())
    // function button adapter
    private val top10Adapter by lazy {
        // Lazy for the same resources reason as albumAdapter; function_button rows use it.
        SinglePresenterSelector(FeatureLabelPresenter(resources.getDimension(R.dimen.top_10_label_width).toInt()))
    }
    // placement tracker
    private val tracker by lazy { PlacementTracker(getKoinScope().get<EventTracker>()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first access of viewModel, so the Koin lookup with the channel argument
        // happens here.
        bindViewModel(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GridPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The tracker is detached before super tears the view down, while binding.channelList is
        // still the grid it was attached to in setupList.
        tracker.detach()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.screenResume()
    }

    override fun onStart() {
        super.onStart()

        // Each rebind below also runs the onBind listener from setupList, so impressions for the
        // bound rows are reported again on every start.
        viewModel.screenStart()
        // rebind every row
        adapter.notifyItemRangeChanged(0, adapter.size())
    }

    /**
     * The base class uses this to find its grid. It is only valid once onCreateView has assigned
     * binding.
     */
    override fun getVerticalGridView(view: View): VerticalGridView {
        return binding.channelList
    }

    override fun getLayoutResourceId() = R.layout.fragment_grid_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is set up before observing, so the first placements emission lands in an
        // adapter that is already attached and tracked.
        setupList()
        observeViewModel()
    }

    private fun setupList() {
        setAdapter(adapter)
        setExternalAdapterListener(object : ViewHolderBase() {
            override fun onBind(holder: ItemBridgeAdapter.ViewHolder?) {
                holder ?: return
                // bindingAdapterPosition is the row's position in the root adapter. That equals
                // the placement index because bindRows adds one row per placement, in order.
                val placement = holder.bindingAdapterPosition
                viewModel.tracePlacementImpression(placement)
            }
        })
        // The second lambda argument is passed on as the clicked object, and the row view holder
        // supplies the placement index.
        setOnItemViewClickedListener { _, row, placementVH, _ -> onItemClicked(row, placementVH) }
        setOnItemViewSelectedListener { _, row, _, _ -> onItemSelected(row) }

        tracker.attach(binding.channelList)
    }

    private fun onItemSelected(row: Any?) {
        viewModel.itemSelected(row)
    }

    private fun onItemClicked(row: Any?, placementVH: RowPresenter.ViewHolder) {
        // Row ids are the placement indices set in bindRows, so a click in the third row gives 2.
        val placementIndex = placementVH.row.id.toInt()
        // The tracker is told first, so the click is recorded before the view model reacts to it.
        tracker.trackItem(placementIndex, row!!)
        viewModel.itemClick(placementIndex, row)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop with the view and are registered
     * again when onViewCreated runs again.
     */
    private fun observeViewModel() = with(viewModel) {
        // bind with top info
        topInfoLiveData.observe(viewLifecycleOwner) { bindTopInfo(it) }
        // bind with placements
        placementsLiveData.observe(viewLifecycleOwner) { bindRows(it) }
        sceneEventLiveData.observe(viewLifecycleOwner) { handleSceneEvent(it) }
    }

    private fun bindTopInfo(info: TopInfo) = with(binding) {
        // load the image
        val rating = ImageUrls.replaceSize(info.landscapePosterUrl, "large")
        // The large-size variant of the landscape poster is tried first. If it fails, the original
        // URL is loaded as the error request, and bg_offline_assets shows while loading.
        GlideHelper.with(this@ChannelFragment)
            .load(rating)
            .placeholder(R.drawable.bg_offline_assets)
            .useDefaultOptions()
            .error(
                GlideHelper.with(this@ChannelFragment)
                    .load(info.landscapePosterUrl)
                    .useDefaultOptions()
            )
            .into(channelDramaImage)

        // set background color
        channelDramaImage.setBackgroundColor(Color.parseColor(info.typeText.ifEmpty { "#00000000" }))
        channelDramaTitle.text = info.dramaName
        // set user rating
        channelDramaUserRating.text = info.typeDescription
        // An empty text hides its view with GONE, so the remaining fields close up instead of
        // leaving blank space.
        channelDramaUserRating.visibility = if (info.typeDescription.isNotEmpty()) View.VISIBLE else View.GONE
        // set episode state
        channelDramaEpisodeState.text = info.episodeInfo
        channelDramaEpisodeState.visibility = if (info.episodeInfo.isNotEmpty()) View.VISIBLE else View.GONE
        // set short description
        channelDramaIntro.text = info.description
        // description may be null, hence isNullOrEmpty, while the other texts are only checked for
        // empty.
        channelDramaIntro.visibility = if (!info.description.isNullOrEmpty()) View.VISIBLE else View.GONE
        // the fitted text needs the view's size, so it is set once the view has been laid out
        if (channelDramaIntro.run { !isLaidOut || isLayoutRequested }) {
            // wait for the view has layout if the view hasn't been laid out
            channelDramaIntro.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the text is fitted only once, on the
                    // first layout after this bind, and later layouts do not refit it.
                    v.removeOnLayoutChangeListener(this)
                    binding.channelDramaIntro.text = binding.channelDramaIntro.getFittedText()
                }
            })
        } else {
            channelDramaIntro.text = channelDramaIntro.getFittedText()
        }
    }

    /**
     * All rows are rebuilt from scratch on each emission, and the diff decides which ones change
     * on screen. For types [filter, album, other] this yields rows 0, 1 and 2, using
     * filterAdapter, albumAdapter and a new EmptyPresenter selector, each titled with its
     * placement's title.
     */
    private fun bindRows(placements: List<Placement>) {
        val newItems = ArrayList<ListRow>()

        placements.forEachIndexed { i, placement ->
            val presenter = when (placement.type) {
                "filter" -> filterAdapter
                "album", "top10", "recommend" -> albumAdapter
                "function_button" -> top10Adapter
                else -> SinglePresenterSelector(EmptyPresenter())
            }
            // The row keeps this adapter, so the diff compares these items element by element
            // against the previous row's.
            val arrayAdapter = ArrayObjectAdapter(presenter).apply { addAll(0, placement.castItems()) }
            val header = HeaderItem(i.toLong(), placement.title)
            newItems.add(
                ListRow(i.toLong(), header, arrayAdapter)
            )
        }
        // With ChannelDiffCallback, rows are replaced or rebound only where the diff finds a
        // difference, so a refresh with identical placements leaves the grid as it is.
        adapter.setItems(newItems, ChannelDiffCallback())
        // This runs after the rows are in place, so the tracker's placements line up with the rows
        // just set.
        tracker.setPlacements(placements)
    }

    private fun handleSceneEvent(event: SceneEvent) {
        // Only ScrollToTop, Error and GradeMask are acted on; every other event type falls through
        // to the empty branch.
        when (event) {
            is SceneEvent.ScrollToTop -> {
                // back to the first row
                binding.channelList.scrollToPosition(0)
            }
            is SceneEvent.Error -> {
                // The event's message is shown as the dialog note, beneath a fixed title and body.
                showErrorPopup(event.message)
            }
            is SceneEvent.GradeMask -> {
                showOverGradePopup()
            }
            else -> {}
        }
    }

    /**
     * The only button given is exit, which finishes the activity through onErrorExit.
     */
    private fun showErrorPopup(errorMessage: String) {
        DialogFactory.buildAlertDialog(
            activity = requireActivity(),
            imageRes = R.drawable.ic_dialog_error,
            title = getString(R.string.dialog_title),
            message = getString(R.string.dialog_movie_data_failure_content),
            negativeText = null,
            positiveText = getString(R.string.dialog_button_exit),
            positiveListener = ::onErrorExit,
            cancelable = false,
            note = errorMessage
        ).show()
    }

    private fun onErrorExit(dialog: androidx.appcompat.app.AlertDialog): Boolean {
        requireActivity().finish()
        dialog.dismiss()
        return true
    }

    /**
     * The user can leave, which finishes the activity, or cancel. Dismissal runs
     * onGradeDialogDismiss, which asks the view model to close the grade mask.
     */
    private fun showOverGradePopup() {
        DialogFactory.buildAlertDialog(
            activity = requireActivity(),
            title = getString(R.string.alert_title_failure),
            message = getString(R.string.alert_age_content),
            positiveText = getString(R.string.dialog_button_leave),
            positiveListener = ::onNotLoginExit,
            negativeText = getString(R.string.dialog_button_cancel),
            onDismiss = ::onGradeDialogDismiss,
            cancelable = false
        ).show()
    }

    /**
     * Tells the view model the mask is closed before dismissing. It returns false, unlike the two
     * exit handlers, which return true.
     */
    private fun onGradeDialogDismiss(dialog: android.content.DialogInterface): Boolean {
        viewModel.closeGradeMask()
        dialog.dismiss()
        return false
    }

    /**
     * Same steps as onErrorExit: finish the hosting activity, then dismiss the dialog.
     */
    private fun onNotLoginExit(dialog: androidx.appcompat.app.AlertDialog): Boolean {
        requireActivity().finish()
        dialog.dismiss()
        return true
    }

    /**
     * Lets setItems pair old and new rows. Rows count as the same item when their adapters share a
     * presenter selector, and as unchanged only if id, title and every item match.
     */
    private class ChannelDiffCallback : DiffCallback<ListRow>() {
        /**
         * Items are compared with ==, so unchanged content is recognised only when the item type's
         * equals says so.
         */
        override fun areContentsTheSame(oldItem: ListRow, newItem: ListRow): Boolean {
            val oldAdapter = oldItem.adapter
            val newAdapter = newItem.adapter
            // size() is compared first, so get(i) is never read past the end of the shorter adapter.
            // A row whose id or title changed is rebound too.
            return oldItem.id == newItem.id && oldItem.headerItem?.name == newItem.headerItem?.name &&
                oldAdapter.size() == newAdapter.size() && (0 until oldAdapter.size()).all { i -> oldAdapter.get(i) == newAdapter.get(i) }
        }

        override fun areItemsTheSame(oldItem: ListRow, newItem: ListRow): Boolean {
            // Because albumAdapter is one shared selector, album, top10 and recommend rows all
            // pair with each other. Each unknown-type row has its own new EmptyPresenter selector,
            // so it never pairs with an older row.
            return oldItem.adapter.presenterSelector == newItem.adapter.presenterSelector
        }

    }
}
