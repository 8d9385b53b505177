/*
 * Shows the home page as a vertical list of rows, one row for each placement the view model
 * publishes, and picks each row's card presenter and span from the placement's type. The view
 * model's LiveData drives the loading, list and failure views, the intro layer switching and
 * scroll-to-top events. Placements are observed only from 200 ms after onStart2 until onStop2.
 * Impressions are reported through one scroll listener shared by every row's horizontal grid, with
 * a 1000 ms debounce. A home page view is traced at most once while visible, after onDismiss has
 * run and while the fragment is not hidden.
 */
package com.welsavo.app.brivetec.tv.ui.home

import app.tv.presenter2.ChannelCardPresenter
import app.tv.presenter2.DramaNormalPresenter
import app.tv.presenter2.EmptyPresenter
import app.tv.presenter2.FeatureLabelPresenter as FunctionButtonPresenter

import app.watchrecord.ItemSpacing as WatchHistoryPresenter

import app.ui.binding.FragmentPageBinding

import app.drama.display.Placement

import app.tv.presenter.DravoVexPresenter
import app.tv.presenter.TypedRow
import app.tv.presenter.RowPresenterSelector

import ui.LoadResult
import ui.LayerState
import ui.LayerVisibility
import ui.IntroType

import app.home.tracking.PlacementTracker
import app.ads.Debouncer
import app.ads.VisibleItemFinder
import error.ErrorHandlerChain
import callbacks.ActionCallbacks

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SinglePresenterSelector
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.CopyRowsSupportFragment
import com.welsavo.app.brivetec.tv.ui.home.intro.HomeFastIntroFragment
import com.welsavo.app.brivetec.tv.ui.home.intro.HomeIntroFragment

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The ActionCallbacks overrides (onShow, onHide, onStart2, onStop2, onDismiss, onRelease) are
 * entry points separate from the fragment lifecycle, and most of them use binding or
 * introLayerManager, so they must run only after onViewCreated.
 */
class HomeFragment : CopyRowsSupportFragment(), ActionCallbacks {
    /**
     * Assigned in setupIntroLayers during onViewCreated; every access before that throws because
     * it is lateinit.
     */
    private lateinit var introLayerManager: FragmentSwitcher
    private lateinit var binding: FragmentPageBinding
    /**
     * The view model is built with this fragment's activity and router as parameters, resolved
     * through Koin.
     */
    private val viewModel: HomeViewModel by viewModel { parametersOf(activity, router) }
    /**
     * Single adapter for the whole vertical list, installed by setupGridView; bindPlacements
     * replaces its rows through PlacementDiffCallback rather than rebuilding the adapter.
     */
    private val placementsAdapter = ArrayObjectAdapter(RowPresenterSelector(get()))

    /**
     * Lazy because reading resources needs an attached context, which property initializers do not
     * have. Each selector is also created once and reused, so PlacementDiffCallback's identity
     * check on selectors holds across rebinds.
     */
    private val spacingPresenter by lazy {
        SinglePresenterSelector(DramaNormalPresenter(resources.getDimension(R.dimen.media_card_side_margin).toInt()))
    }
    private val channelPresenter = SinglePresenterSelector(ChannelCardPresenter())
    private val fastPresenter by lazy {
        SinglePresenterSelector(DravoVexPresenter(get()))
    }
    private val watchHistoryPresenter by lazy {
        SinglePresenterSelector(
            WatchHistoryPresenter(resources.getDimension(R.dimen.watch_history_card_margin).toInt())
        )
    }
    private val functionButtonPresenter by lazy {
        SinglePresenterSelector(
            FunctionButtonPresenter(resources.getDimension(R.dimen.media_card_vertical_margin).toInt())
        )
    }

    /**
     * Lazy and kept as one instance because removeObserver only detaches the exact Observer that
     * was registered.
     */
    private val placementsObserver by lazy {
        createPlacementsObserver()
    }

    /**
     * Main-thread handler used only to post refreshRunnable from onStart2 and remove it in
     * onStop2.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val refreshRunnable = Runnable {
        refreshPlacements()
    }
    /**
     * One Debouncer instance serves both the row scroll listener and onChildLaidOut; onDestroy
     * cancels it.
     */
    private val debouncer: Debouncer = Debouncer()

    private val contentManager: PlacementTracker by lazy {
        PlacementTracker(get())
    }

    /**
     * One listener instance attached to every row's horizontal grid. After a horizontal scroll it
     * hands that row's grid to tracePlacementFocus through the debouncer with a 1000 ms delay.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            debouncer.debounce(1000L) {
                tracePlacementFocus(recyclerView)
            }
        }


    }

    /* <--- LifeCycle ---> */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Cancelling here stops a pending debounced trace from running after the fragment is
        // destroyed.
        debouncer.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Pairs with contentManager.attach in setupGridView, so the tracker never outlives the
        // list it was given.
        contentManager.detach()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Rebinds every card in each row currently attached. For a row holding 8 cards this calls
        // notifyItemRangeChanged(0, 8); a row without an adapter is skipped.
        binding.homeList.children.forEach { row ->
            row.findViewById<HorizontalGridView?>(R.id.row_content)?.run {
                adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0)
            }
        }
    }

    override fun onStop() {
        // Clearing the flag lets tryTraceHomeView record a fresh page view once the page comes
        // back.
        pageViewTracked = false
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGridView()
        setupIntroLayers()
        observeLiveData()
    }

    /* <--- Entrance ---> */

    override fun onShow() {
        // Lets focus enter the content while shown; onHide blocks it again with
        // FOCUS_BLOCK_DESCENDANTS.
        binding.homeContent.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        viewModel.screenVisible()
        tryTraceHomeView()
        introLayerManager.activateCurrent()
    }

    /**
     * One-shot guard for traceHomePageViewed: set in tryTraceHomeView, cleared in onStop and in
     * onHide when the fragment is hidden.
     */
    private var pageViewTracked = false

    override fun onHide() {
        // The flag is cleared only when the fragment is really hidden, so an onHide call while it
        // is still shown does not allow a second page view trace.
        if (isHidden) {
            pageViewTracked = false
        }
        binding.homeContent.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        introLayerManager.pauseAll()
    }

    override fun onStop2() {
        // Drops a pending delayed refresh so it cannot re-register the observer after the page stops.
        handler.removeCallbacks(refreshRunnable)
        viewModel.placementsLiveData.removeObserver(placementsObserver)
    }

    /**
     * Set by onDismiss and never reset in this class, so tryTraceHomeView records nothing until
     * onDismiss has run once.
     */
    private var resumed = false

    override fun onDismiss() {
        resumed = true
        tryTraceHomeView()
    }

    override fun onStart2() {
        // The 200 ms delay defers re-observing placements; refreshPlacements checks for a view
        // because it may be gone by the time the runnable runs.
        handler.postDelayed(refreshRunnable, 200L)
    }

    override fun onRelease() {
        binding.homeContent.requestFocus()
    }

    /* <--- Observe LiveData ---> */

    private fun observeLiveData() {
        viewModel.apply {
            with(viewLifecycleOwner) {
                // Tied to viewLifecycleOwner, so these three observers go away with the view. The
                // placements observer is registered separately in refreshPlacements.
                introLayerStateLiveData.observe(this) { handleIntroLayer(it) }
                sceneStateLiveData.observe(this) { renderScene(it) }
                sceneEventLiveData.observe(this) { handleSceneEvent(it) }
            }
        }
    }

    private fun handleIntroLayer(it: LayerState<*>) {
        // The cast throws if the layer state targets anything other than an IntroType.
        val introType = it.to as IntroType
        val tag = introType.tag
        // The layer switches only on a change of state, but any attached data is still sent to the
        // target layer by tag.
        if (it.isChanged) {
            introLayerManager.switchTo(tag)
        }
        it.data?.also {
            introLayerManager.sendData(tag, it)
        }
    }

    /**
     * Success, Empty and ErrorState show the list and focus it. Loading shows only the spinner.
     * Failure shows the header with its message and focuses the retry button. ErrorState also runs
     * ErrorHandlerChain while the list stays visible. A state matching none of these hides all
     * three views.
     */
    private fun renderScene(it: LoadResult) {
        val success = it is LoadResult.Success
        val showListView = success || it is LoadResult.Empty || it is LoadResult.ErrorState
        binding.homeList.isVisible = showListView
        binding.homeLoading.isVisible = it is LoadResult.Loading
        binding.headerInclude.root.isVisible = it is LoadResult.Failure
        if (success || it is LoadResult.Empty || it is LoadResult.ErrorState) {
            binding.homeList.requestFocus()
        }
        if (it is LoadResult.Failure) {
            binding.headerInclude.labelText.text = it.errorInfo.buildMessage()
            binding.headerInclude.actionButton.requestFocus()
        }
        if (it is LoadResult.ErrorState) {
            ErrorHandlerChain(contextProvider, dataProvider).handle(it.errorInfo)
        }
    }

    private fun handleSceneEvent(it: LayerVisibility) {
        if (it is LayerVisibility.Hidden) {
            // A Hidden layer event brings the list back to its first row.
            binding.homeList.scrollToPosition(0)
        }
    }

    /* <--- Placements Callback ---> */

    private fun createPlacementsObserver() = Observer<List<Placement>> {
        bindPlacements(it)
    }

    /* <--- Placements Binding ---> */

    private fun bindPlacements(placements: List<Placement>) {
        // Row id and header id are both the placement's index. For example, placements [album,
        // fast] give row 0 with span 1 and spacingPresenter, and row 1 with span 2 and
        // fastPresenter. An unknown type gets a new EmptyPresenter selector on each bind.
        placementsAdapter.setItems(
            placements.mapIndexed { index, placement ->
                val header = HeaderItem(index.toLong(), placement.title)
                val spanSize = if (placement.type == "fast") FAST_ROW_SPAN_SIZE else BASE_ROW_SPAN_SIZE
                val bindPresenter = when (placement.type) {
                    "album",
                    "top10",
                    "recommend",
                    "favorite",
                    "recommend_v2" -> spacingPresenter
                    "channel" -> channelPresenter
                    "fast" -> fastPresenter
                    "watchHistory" -> watchHistoryPresenter
                    "function_button" -> functionButtonPresenter
                    else -> SinglePresenterSelector(EmptyPresenter())
                }
                val rowAdapter = ArrayObjectAdapter(bindPresenter).apply {
                    addAll(0, placement.items)
                }
                TypedRow(spanSize, index.toLong(), header, rowAdapter)
            }, PlacementDiffCallback()
        )
        // The tracker receives the same list whose indices became the row ids, and
        // notifyItemClicked relies on that mapping.
        contentManager.setPlacements(placements)
    }

    private fun tryTraceHomeView() {
        // All three conditions must hold: the view has not been traced yet in this visible period,
        // onDismiss has run, and the fragment is not hidden.
        if (!pageViewTracked && resumed && !isHidden) {
            pageViewTracked = true
            viewModel.traceHomePageViewed()
        }
    }

    private fun tracePlacementFocus(recyclerView: RecyclerView) {
        viewModel.run {
            // focusIndex is a position in the vertical list of rows, while the first and last
            // visible positions come from the row grid passed in.
            val focusIndex = binding.homeList.getChildAdapterPosition(binding.homeList.focusedChild)
            val visibleItemFinder = VisibleItemFinder(recyclerView)
            tracePlacementImpression(
                focusIndex,
                visibleItemFinder.findFirstVisibleItemPosition(),
                visibleItemFinder.findLastVisibleItemPosition()
            )
        }
    }

    private fun refreshPlacements() {
        viewModel.run {
            if (view == null) return
            // Removing first keeps a single registration. Observing again redelivers the latest
            // placements value, so the rows are rebound even if the data has not changed.
            placementsLiveData.removeObserver(placementsObserver)
            placementsLiveData.observe(viewLifecycleOwner, placementsObserver)
        }
    }

    private fun onChildLaidOut(parent: ViewGroup, view: View, position: Int, id: Long) {
        // When any child is laid out, the focused row's grid is traced after the debounce. Then
        // every attached row gets the shared scroll listener, which covers rows that were just
        // created.
        debouncer.debounce(1000L) {
            binding.homeList.focusedChild
                ?.findViewById<HorizontalGridView?>(R.id.row_content)
                ?.let { tracePlacementFocus(it) }
        }
        // Remove before adding so each row carries the impression listener only once.
        for (index in 0..binding.homeList.childCount) {
            binding.homeList.getChildAt(index)
                ?.findViewById<HorizontalGridView?>(R.id.row_content)
                ?.run {
                    removeOnScrollListener(scrollListener)
                    addOnScrollListener(scrollListener)
                }
        }
    }

    /* <--- Initializing ---> */

    private fun setupIntroLayers() {
        // Registers two intro fragments in the intro_layer container, keyed by IntroType tags;
        // handleIntroLayer switches and sends data using those same tags.
        introLayerManager = FragmentSwitcher(R.id.intro_layer, childFragmentManager).apply {
            addFragments(
                IntroType.DramaIntro.tag to HomeIntroFragment.create(),
                IntroType.FASTIntro.tag to HomeFastIntroFragment.create()
            )
        }
    }

    private fun setupGridView() {
        setAdapter(placementsAdapter)
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            notifyItemClicked(itemViewHolder, item, rowViewHolder, row)
        }
        setOnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            notifyItemSelected(itemViewHolder, item, rowViewHolder, row)
        }
        binding.homeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Once the vertical list starts settling after a fling, the intro layer falls
                    // back to its default.
                    RecyclerView.SCROLL_STATE_SETTLING -> introLayerManager.switchToDefault()
                }
            }
        })
        binding.homeList.setOnChildLaidOutListener { parent, view, position, id ->
            onChildLaidOut(
                parent,
                view,
                position,
                id
            )
        }
        // Percent -1f disables percentage alignment, so the focused row is placed by the fixed 72
        // px offset from the low edge alone. Each row is aligned at its own top.
        binding.homeList.windowAlignment = VerticalGridView.WINDOW_ALIGN_LOW_EDGE
        binding.homeList.windowAlignmentOffsetPercent = -1f
        binding.homeList.windowAlignmentOffset = 72
        binding.homeList.itemAlignmentOffsetPercent = 0f
        binding.homeList.itemAlignmentOffset = 0

        // The tracker is attached only after the list is fully configured; onDestroyView detaches
        // it.
        contentManager.attach(binding.homeList)

        binding.headerInclude.actionButton.setOnClickListener { viewModel.retryClick() }
    }

    /* <--- Implement Method ---> */

    override fun getVerticalGridView(view: View): VerticalGridView = binding.homeList

    override fun getLayoutResourceId(): Int = R.layout.fragment_page


    private fun notifyItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Any?
    ) {
        // The row id is the placement index from bindPlacements, so a click in the third row gives
        // rowIndex 2. item must be non-null here.
        val rowIndex = rowViewHolder.row.id.toInt()
        contentManager.trackItemImpression(rowIndex, item!!)
        viewModel.itemClick(rowIndex, item)
    }

    private fun notifyItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Any?
    ) {
        // Only the item is passed on; the row and holders are ignored.
        viewModel.itemSelected(item)
    }

    companion object {
        /**
         * Rows of type fast take a span of 2; all other rows take 1.
         */
        private const val FAST_ROW_SPAN_SIZE = 2
        private const val BASE_ROW_SPAN_SIZE = 1

        fun create() = HomeFragment()
    }

    /**
     * Two rows count as the same when their adapters hold equal items in the same order, whatever
     * their ids or titles.
     */
    private class PlacementDiffCallback: DiffCallback<ListRow>() {

        override fun areItemsTheSame(oldItem: ListRow, newItem: ListRow): Boolean {
            val oldAdapter = oldItem.adapter
            val newAdapter = newItem.adapter
            // Different sizes end the comparison early: for example, 5 items against 6 returns
            // false without checking any item.
            if (oldAdapter.size() != newAdapter.size()) return false
            for (index in 0 until oldAdapter.size()) {
                if (oldAdapter.get(index) != newAdapter.get(index)) {
                    return false
                }
            }
            return true
        }

        override fun areContentsTheSame(oldItem: ListRow, newItem: ListRow): Boolean {
            // Presenter selectors are compared by identity, so a row whose type changes is
            // rebound. Unknown types build a new selector on every bind, so those rows are always
            // rebound.
            // A row whose id or title changed is rebound too.
            return oldItem.adapter.presenterSelector == newItem.adapter.presenterSelector &&
                oldItem.id == newItem.id &&
                oldItem.headerItem?.name == newItem.headerItem?.name
        }

    }
}
