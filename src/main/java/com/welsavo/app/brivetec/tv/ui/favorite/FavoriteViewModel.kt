package com.welsavo.app.brivetec.tv.ui.favorite

import analytics2.EventTracker
import androidx.lifecycle.B_2
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.z_2
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import app.config2.PageSource
import error.ErrorMapper
import events.ScreenVisibleEvent
import extensions.addTo
import favorite.FavoriteRepository
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import member.MemberManager
import app.database.model.DramaSeriesRecord
import app.navigation.AppNavigator
import state.DataState
import state.SceneState
import app.member.model.Member
import app.member.model.MemberInfo

class FavoriteViewModel(
    private val amplitudeTracker: EventTracker,
    private val favoriteRepo: FavoriteRepository,
    private val memberManager: MemberManager,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver,
    private val errorTransformer: ErrorMapper
) : BaseViewModel() {

    private val TAG: String = FavoriteViewModel::class.java.simpleName

    var fetchFavoriteTimestampMillisecond: Long = 0

    private var lastUser: MemberInfo? = null

    private val internalFavorites = B_2<List<DramaSeriesRecord>>()
    private val internalSceneState = B_2<SceneState>().apply { this.n(if (memberManager.isLoggedOut()) SceneState.LoggedOut else SceneState.Empty) }
    private val internalDataState = B_2<DataState>().apply { this.n(DataState.Idle) }

    private fun fetchData() {
        if (internalFavorites.f()?.isNotEmpty() == true) {
            handleSceneStateChange(SceneState.Refreshing)
        } else {
            handleSceneStateChange(SceneState.Loading)
        }

        // abs() keeps a clock set backwards from blocking the reload. With a timestamp of 0 the
        // gap is always at least one hour, so the remote fetch runs.
        val shouldFetchRemote =
            abs(System.currentTimeMillis() - fetchFavoriteTimestampMillisecond) >= AUTO_RELOAD_FAVORITE_TIME_MILLISECOND

        fetchLocalFavorites(parallelFetchFromRemote = shouldFetchRemote)

        if (shouldFetchRemote) fetchRemoteFavorites()
    }

    private fun fetchLocalFavorites(parallelFetchFromRemote: Boolean) {
        favoriteRepo.getFavorites(memberManager.profile.id)
            .subscribe(
                { favorites ->
                    handleFavoritesChange(favorites)

                    val sceneState =
                        when (parallelFetchFromRemote) {
                            // While the remote fetch is still running, cached results keep the
                            // Loading or Refreshing state, so Empty or Content is only shown once
                            // the remote answer arrives.
                            true -> if (favorites.isEmpty()) SceneState.Loading else SceneState.Refreshing
                            false -> if (favorites.isEmpty()) SceneState.Empty else SceneState.Content
                        }

                    handleSceneStateChange(sceneState)
                },
                { error -> Logger.appLogger.error(TAG, "讀取本地收藏不應該發生錯誤", error) }
            ).addTo(disposables)
    }

    private fun fetchRemoteFavorites() {
        favoriteRepo.fetchFavorites(memberManager.profile.id)
            .subscribe(
                { favorites ->
                    fetchFavoriteTimestampMillisecond = System.currentTimeMillis()

                    handleFavoritesChange(favorites)

                    if (favorites.isEmpty()) handleSceneStateChange(SceneState.Empty) else handleSceneStateChange(SceneState.Content)
                },
                { error ->
                    Logger.appLogger.error(TAG, "Fetch remote favorites occur exception.", error)

                    handleDataStateChange(DataState.Error(errorTransformer.map(error)))

                    // On failure, keep showing whatever list is already held instead of clearing
                    // it.
                    if (internalFavorites.f()?.isNotEmpty() == true) {
                        handleSceneStateChange(SceneState.Content)
                    } else {
                        handleSceneStateChange(SceneState.Empty)
                    }
                }
            ).addTo(disposables)
    }

    private fun handleDataStateChange(dataState: DataState) {
        // Repository callbacks may arrive on any thread, so every state update is launched on Main
        // through viewModelScope.
        viewModelScope.launch(Dispatchers.Main) { internalDataState.n(dataState) }
    }

    private fun handleFavoritesChange(favorites: List<DramaSeriesRecord>) {
        viewModelScope.launch(Dispatchers.Main) { internalFavorites.n(favorites) }
    }

    private fun handleSceneStateChange(sceneState: SceneState) {
        viewModelScope.launch(Dispatchers.Main) { internalSceneState.n(sceneState) }
    }

    private fun handleUserLogin(member: Member) {
        // A different member resets the throttle so their list is fetched on the next visit. The
        // same member keeps the one-hour wait.
        if (member != lastUser) fetchFavoriteTimestampMillisecond = 0
        lastUser = member
    }

    private fun handleUserLogout() {
        handleFavoritesChange(emptyList())
        handleSceneStateChange(SceneState.LoggedOut)
        // Zero forces a remote fetch after the next login.
        fetchFavoriteTimestampMillisecond = 0
        lastUser = null
    }

    private fun registerUserObservable() {
        memberManager.profileFlowable.subscribe({ user -> if (user is Member) handleUserLogin(user) else handleUserLogout() }, { error -> Logger.appLogger.warn(TAG, "Register user observable occur exception.", error) }).addTo(disposables)
    }

    fun screenVisible() {
        amplitudeTracker.reportSessionStart()
        eventReceiver.post(ScreenVisibleEvent())
        // Logged-out users keep the LoggedOut scene and trigger no fetch.
        if (memberManager.isMemberLoggedIn()) fetchData()
    }

    fun remindLoginClick() {
        router.navigateToLoginFlow(hasMembers = memberManager.hasProfiles(), source = PageSource.FAVORITE_PAGE.sourceName)
    }

    /**
     *  點擊收藏片單項目
     *
     *  @param index 在片單中的順位
     *  @param favorite 點擊的收藏片單項目
     */
    fun favoriteClick(index: Int, favorite: DramaSeriesRecord) {
        amplitudeTracker.reportFavoriteClick(
            drama_id = favorite.dramaId,
            banner_url = favorite.thumbUrl,
            with_ads = favorite.programs.orEmpty().any { EventTracker.isAdLabel(it.text) },
            is_abroad = favorite.isEnabled,
            where = "my_favorite",
            position = index.toDouble()
        )

        router.showDrama(dramaId = favorite.dramaId)
    }

    /**
     * This sits after the property initializers because Kotlin runs them in order. A profile
     * emitted at subscription can then reach lastUser and the state holders.
     */
    init {
        registerUserObservable()
    }

    companion object {
        const val EXTRA_FETCH_FAVORITE_TIMESTAMP_MILLISECOND = "extra_fetch_favorite_timestamp_millisecond"

        /**
         * One hour, 1000 * 60 * 60 = 3,600,000 ms.
         */
        private const val AUTO_RELOAD_FAVORITE_TIME_MILLISECOND = 1000L * 60 * 60
    }

    val favoritesLiveData: z_2<List<DramaSeriesRecord>> get() = internalFavorites
    val sceneStateLiveData: z_2<SceneState> get() = internalSceneState
    val dataStateLiveData: z_2<DataState> get() = internalDataState
}
