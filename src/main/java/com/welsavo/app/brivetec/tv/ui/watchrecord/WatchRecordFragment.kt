/*
 * Shows watch records in a clickable grid and switches the login reminder, title, loading
 * indicator, list and empty group according to the view model's scene state. Clicks on grid items
 * and the remind button go to the view model, and data-state errors go to ErrorHandlerChain. The
 * list is observed only while the screen is shown: onShow starts observation after a 200 ms delay,
 * and onHide cancels it. The view model's fetch timestamp is saved and restored with the instance
 * state.
 */
package com.welsavo.app.brivetec.tv.ui.watchrecord

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.FocusHighlightHelper
import androidx.lifecycle.Observer
import callbacks.ActionCallbacks
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import app.ui.binding.LoadingGridBinding
import error.ErrorHandlerChain
import app.extensions.tryUpdateItems
import app.database.model.ContentExtras
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.watchrecord.ItemSpacing
import io.reactivex.rxjava3.disposables.Disposable
import app.model.AuthState as DataState
import state.SceneState
import app.tv.widget.ClickablePresenter

class WatchRecordFragment : LineBaseFragment(), ActionCallbacks {

    private val viewModel: WatchRecordViewModel by viewModel(parameters = { parametersOf(activity, router) })
    private val adapter = ArrayObjectAdapter(ItemSpacing())
    private val diffCallback: DiffCallback<ContentExtras> by lazy { WatchRecordDiffCallback() }
    /**
     * Lazy gives one observer instance, so removeObserver in observeWatchRecords and onHide finds
     * the same registration.
     */
    private val watchRecordsObserver: Observer<List<ContentExtras>> by lazy {
        Observer { watchRecords -> onWatchRecordsChanged(watchRecords) }
    }

    private lateinit var binding: LoadingGridBinding
    private var disposable: Disposable? = null
    private val handler = Handler(Looper.getMainLooper())
    private val observeRunnable = Runnable { observeWatchRecords() }

    /**
     * The posted runnable can run after the view is gone, and viewLifecycleOwner would then throw,
     * hence the view check. Removing before observing keeps a single registration across repeated
     * onShow calls, and the re-added observer receives the current list again.
     */
    private fun observeWatchRecords() {
        if (view != null) {
            viewModel.watchRecordsLiveData.removeObserver(watchRecordsObserver)
            viewModel.watchRecordsLiveData.observe(viewLifecycleOwner, watchRecordsObserver)
        }
    }

    private fun setupViews() {
        binding.watchRecordList.apply {
            val presenter = ClickablePresenter<ContentExtras>(this@WatchRecordFragment.adapter)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(presenter, 4, false)
            presenter.setClickListener { position, data -> onWatchRecordClicked(position, data) }
            // Inside apply, adapter means the grid's own property, so the fragment's
            // ArrayObjectAdapter has to be named through this@WatchRecordFragment.
            adapter = presenter
        }
        binding.includedPanel.remindButton.setOnClickListener { onRemindLoginClicked(it) }
    }

    /**
     * Passes the clicked row position and item on unchanged.
     */
    private fun onWatchRecordClicked(position: Int, data: ContentExtras) = viewModel.watchRecordClick(position, data)

    private fun onRemindLoginClicked(view: View) = viewModel.remindLoginClick()

    private fun observeViewModel() {
        viewModel.apply {
            sceneStateLiveData.observe(viewLifecycleOwner) { applySceneState(it) }
            dataStateLiveData.observe(viewLifecycleOwner) { handleDataState(it) }
        }
    }

    private fun handleDataState(dataState: DataState) {
        // Idle needs no action; only Error is handed to the error chain.
        when (dataState) {
            is DataState.Error -> {
                ErrorHandlerChain(contextProvider, dataProvider).handle(dataState.errorInfo)
            }
            DataState.Idle -> {}
        }
    }

    private fun applySceneState(sceneState: SceneState) {
        // True only for LoggedOut, which shows the remind panel and hides the title.
        val isPlayingState = sceneState is SceneState.LoggedOut

        // 提醒登入區塊
        binding.includedPanel.root.visibility = if (isPlayingState) View.VISIBLE else View.GONE
        binding.watchRecordTitle.isVisible = !isPlayingState

        // Loading 顯示
        binding.watchRecordLoading.isVisible = sceneState is SceneState.Loading || sceneState is SceneState.Refreshing

        // 畫面
        binding.watchRecordList.isVisible = sceneState is SceneState.Refreshing || sceneState is SceneState.Content

        // 無資料或錯誤時顯示
        binding.watchRecordEmptyGroup.isVisible = sceneState is SceneState.Empty

        // Runs after every scene change, so focus lands back in the content layout even when the
        // focused child was just hidden.
        binding.contentLayout.requestFocus()
    }

    private fun onWatchRecordsChanged(watchRecords: List<ContentExtras>) {
        disposable?.dispose()
        // 更新List
        val oldSize = adapter.size()
        adapter.tryUpdateItems(watchRecords, diffCallback)

        // scrollToPosition(0) runs only when the list grew, e.g. 3 to 4 items. A shrink or a same-size
        // update leaves the grid where it is.
        if (watchRecords.size > oldSize) {
            binding.watchRecordList.scrollToPosition(0)
        }
    }

    override fun onStart2() {
        // Lets children take focus while started. onStop2 blocks them again, so a stopped screen
        // cannot hold D-pad focus.
        binding.contentLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        viewModel.screenVisible()
    }

    override fun onStop2() {
        // 離開時更換回來
        binding.contentLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    override fun onHide() {
        handler.removeCallbacks(observeRunnable)
        viewModel.watchRecordsLiveData.removeObserver(watchRecordsObserver)
        disposable?.dispose()
    }

    override fun onShow() {
        // If onHide arrives within 200 ms, it removes this runnable, so nothing is observed.
        handler.postDelayed(observeRunnable, 200)
    }

    override fun onRelease() {
        binding.contentLayout.requestFocus()
    }

    // Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoadingGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a recreated fragment keep the view model's last fetch time.
        outState.putLong(EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLIS, viewModel.fetchWatchRecordTimestampMillisecond)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.let {
            // This runs before observeViewModel, so the restored time is in place before any state
            // is observed.
            viewModel.fetchWatchRecordTimestampMillisecond = it.getLong(EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLIS)
        }

        setupViews()
        observeViewModel()
    }

    private class WatchRecordDiffCallback : DiffCallback<ContentExtras>() {

        override fun areItemsTheSame(oldItem: ContentExtras, newItem: ContentExtras): Boolean {
            // The same drama with a different expiresAt counts as a different item, so it is
            // removed and inserted rather than kept.
            return oldItem.dramaId == newItem.dramaId && oldItem.expiresAt == newItem.expiresAt
        }

        override fun areContentsTheSame(oldItem: ContentExtras, newItem: ContentExtras): Boolean {
            // Any pair that passes areItemsTheSame is treated as unchanged and is not rebound.
            return true
        }
    }

    companion object {
        private const val EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLIS = "extra_fetch_watch_record_timestamp_millisecond"

        fun newInstance(): WatchRecordFragment {
            return WatchRecordFragment()
        }
    }
}
