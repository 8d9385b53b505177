/*
 * Shows the user's favorite drama records in a leanback grid and switches between loading, empty,
 * logged-out and content views. A Koin-provided FavoriteViewModel drives everything: its scene
 * state sets which views are visible, its data-state errors go to ErrorHandlerChain, and its
 * favorites list is diffed into the adapter. The favorites observer is attached only through a 200
 * ms delayed runnable posted when the fragment is shown, and it is removed when the fragment is
 * hidden. The view model's fetch timestamp is saved with the instance state and restored in
 * onViewCreated.
 */
package com.welsavo.app.brivetec.tv.ui.favorite

import app.tv.presenter2.DramaNormalPresenter
import app.ui.binding.CircleLoadingPageBinding
import io.reactivex.rxjava3.disposables.Disposable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.lifecycle.Observer
import app.database.model.DramaSeriesRecord
import app.extensions.tryScrollToPosition
import app.extensions.tryUpdateItems
import app.tv.widget.ClickablePresenter
import callbacks.ActionCallbacks
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import error.ErrorHandlerChain
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.model.AuthState as DataState
import state.SceneState

/**
 * 我的收藏的內容畫面
 *
 */
class FavoriteFragment : LineBaseFragment(), ActionCallbacks {

    private lateinit var binding: CircleLoadingPageBinding
    /**
     * Created lazily on first access, with the router passed to the view model's constructor
     * through parametersOf.
     */
    private val favoriteViewModel: FavoriteViewModel by viewModel {
        parametersOf(router)
    }

    /**
     * Holds the DramaSeriesRecord items; initView wraps it in a ClickablePresenter before handing
     * it to the grid.
     */
    private val adapter: ArrayObjectAdapter = ArrayObjectAdapter(DramaNormalPresenter())

    private val diffCallback: DiffCallback<DramaSeriesRecord> by lazy {
        newDiffCallback()
    }

    /**
     * Lazy so the same observer instance is used every time. removeObserver only matches that
     * exact instance, so a fresh instance each time would let registrations pile up.
     */
    private val favoritesObserver by lazy {
        Observer<List<DramaSeriesRecord>> { favorites ->
            val newCount = favorites.size
            // Read before the update. For example, 3 items followed by a list of 4 scrolls to the
            // top, while 4 followed by 4 or 3 does not.
            val oldCount = adapter.size()

            disposable?.dispose()
            // Items are matched by dramaId through FavoriteDiffCallback, so a record whose id is
            // unchanged is kept in place rather than replaced.
            adapter.tryUpdateItems(
                favorites,
                diffCallback
            )

            // 收藏數量增加時移到第一個位置
            if (newCount > oldCount) {
                binding.favoriteList.scrollToPosition(0)
            }
        }
    }

    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = CircleLoadingPageBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    /**
     * 顯示時延遲重新註冊 observer
     */
    private val handler = Handler(Looper.getMainLooper())
    private val refreshRunnable = Runnable {
        refreshFavoritesObserver()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Cancels a pending registration, so hiding within 200 ms of showing never attaches
            // the observer.
            handler.removeCallbacks(refreshRunnable)
            favoriteViewModel.favoritesLiveData.removeObserver(favoritesObserver)
            disposable?.dispose()
        } else {
            // 延遲 200ms 後才重新註冊 observer
            handler.postDelayed(refreshRunnable, 200)
        }
    }

    /**
     * 更新 Observer 重新 refresh 主要用在 onHiddenChanged 時
     */
    private fun refreshFavoritesObserver() {
        // If the view is gone when the runnable fires, nothing happens, since viewLifecycleOwner
        // needs a view.
        view?.run {
            // Removing and then re-adding makes LiveData deliver its latest value again, which
            // refreshes the list on each show.
            favoriteViewModel.favoritesLiveData.removeObserver(favoritesObserver)
            favoriteViewModel.favoritesLiveData.observe(viewLifecycleOwner, favoritesObserver)
        }
    }

    private fun newDiffCallback() = FavoriteDiffCallback()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated, so the view model keeps its last fetch time across
        // recreation.
        outState.putLong(
            KEY_FETCH_FAVORITE_TIMESTAMP_MILLISECOND,
            favoriteViewModel.fetchFavoriteTimestampMillisecond
        )
    }

    override fun onStart() {
        super.onStart()

        binding.favoriteList.tryScrollToPosition(position = 0, delta = 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.apply {
            // Restored before initViewModel, so the view model has the timestamp before any
            // observers are attached.
            favoriteViewModel.fetchFavoriteTimestampMillisecond =
                getLong(KEY_FETCH_FAVORITE_TIMESTAMP_MILLISECOND)
        }

        initView()
        initViewModel()
    }

    private fun initView() {
        with(binding.favoriteList) {
            setItemSpacing(resources.getDimension(R.dimen.grid_vh_space).toInt())
            setAdapter(
                ClickablePresenter<DramaSeriesRecord>(this@FavoriteFragment.adapter).apply {
                    FocusHighlightHelper.setupBrowseItemFocusHighlight(
                        this,
                        FocusHighlight.ZOOM_FACTOR_XSMALL,
                        false
                    )
                    // Forwards both the adapter position and the clicked record to the view model.
                    setClickListener { position, item ->
                        favoriteViewModel.favoriteClick(position, item)
                    }
                }
            )
        }

        binding.controlsInclude.remindButton.setOnClickListener {
            favoriteViewModel.remindLoginClick()
        }
    }

    private fun initViewModel() {
        favoriteViewModel.sceneStateLiveData.observe(viewLifecycleOwner) {
            handleSceneState(it)
        }
        favoriteViewModel.dataStateLiveData.observe(viewLifecycleOwner) {
            handleDataState(it)
        }
    }

    private fun handleDataState(dataState: DataState) {
        if (dataState is DataState.Error) {
            ErrorHandlerChain(contextProvider, dataProvider).handle(dataState.errorInfo)
        }
    }

    private fun handleSceneState(sceneState: SceneState) {
        // LoggedOut hides the title and shows the login controls. Loading shows only the spinner,
        // Refreshing shows the spinner over the list, Content shows the list, and Empty shows the
        // empty group.
        val isNotLoggedIn = sceneState is SceneState.LoggedOut
        binding.favoriteTitle.visibility = if (!isNotLoggedIn) View.VISIBLE else View.GONE
        binding.favoriteLoading.visibility =
            if (sceneState is SceneState.Loading || sceneState is SceneState.Refreshing) View.VISIBLE else View.GONE
        binding.favoriteList.visibility =
            if (sceneState is SceneState.Refreshing || sceneState is SceneState.Content) View.VISIBLE else View.GONE
        binding.favoriteEmptyGroup.visibility =
            if (sceneState is SceneState.Empty) View.VISIBLE else View.GONE
        binding.controlsInclude.root.visibility = if (isNotLoggedIn) View.VISIBLE else View.GONE
        // Focus is reset to the container after every state change.
        binding.container.requestFocus()
    }

    override fun onStart2() {
        // Lets children take focus again after onStop2 blocked them, then tells the view model the
        // screen is visible.
        binding.container.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        favoriteViewModel.screenVisible()
    }

    override fun onStop2() {
        binding.container.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onRelease() {
        binding.container.requestFocus()
    }

    companion object {
        private const val KEY_FETCH_FAVORITE_TIMESTAMP_MILLISECOND = "extra_fetch_favorite_timestamp_millisecond"

        fun newInstance(): FavoriteFragment {
            return FavoriteFragment()
        }
    }
}
