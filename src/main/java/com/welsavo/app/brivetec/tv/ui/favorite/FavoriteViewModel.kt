/*
 * Drives a favorites screen by exposing the favorites list, a scene state and a data state as
 * LiveData. When the screen becomes visible and a member is logged in, it shows locally stored
 * favorites and also fetches remote ones if at least an hour has passed since the last successful
 * remote fetch. Every LiveData write is posted to the main dispatcher through viewModelScope, so
 * repository and profile callbacks may arrive on any thread. A profile subscription, registered at
 * construction, resets the fetch timestamp when the member changes and clears the list on logout.
 */
package com.welsavo.app.brivetec.tv.ui.favorite

import analytics2.EventTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import app.config2.PageSource
import error.ErrorMapper
import app.tracker.event.EmptyTrackEvent as ScreenVisibleEvent
import app.extensions.addTo
import favorite.FavoriteRepository
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.partner.feature.MemberManager
import app.database.model.DramaSeriesRecord
import app.navigation.AppNavigator
import app.model.AuthState as DataState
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

    /**
     * Time of the last successful remote fetch. Zero means none yet, which makes the next
     * fetchData fetch remotely.
     */
    var fetchFavoriteTimestampMillisecond: Long = 0

    private var lastUser: MemberInfo? = null

    private val internalFavorites = MutableLiveData<List<DramaSeriesRecord>>()
    /**
     * The initial state depends on login status, so a logged-out user sees the LoggedOut scene
     * before any fetch.
     */
    private val internalSceneState = MutableLiveData<SceneState>().apply { this.setValue(if (memberManager.isLoggedOut()) SceneState.LoggedOut else SceneState.Empty) }
    private val internalDataState = MutableLiveData<DataState>().apply { this.setValue(DataState.Idle) }

    private fun fetchData() {
        // If a list is already shown, the scene shows Refreshing over it instead of a blank
        // Loading state.
        if (internalFavorites.value?.isNotEmpty() == true) {
            handleSceneStateChange(SceneState.Refreshing)
        } else {
            handleSceneStateChange(SceneState.Loading)
        }

        // abs keeps the check working if the clock moved backwards. For example, a timestamp of 0
        // always gives a gap of at least 3,600,000 ms, so the fetch goes remote.
        val shouldFetchRemote =
            abs(System.currentTimeMillis() - fetchFavoriteTimestampMillisecond) >= AUTO_RELOAD_FAVORITE_TIME_MILLISECOND

        fetchLocalFavorites(parallelFetchFromRemote = shouldFetchRemote)

        if (shouldFetchRemote) fetchRemoteFavorites()
    }

    /**
     * When a remote fetch runs in parallel, the local result keeps the scene in Loading or
     * Refreshing, because the remote result will settle it to Empty or Content.
     */
    private fun fetchLocalFavorites(parallelFetchFromRemote: Boolean) {
        favoriteRepo.getFavorites(memberManager.profile.id)
            .subscribe(
                { favorites ->
                    handleFavoritesChange(favorites)

                    val sceneState =
                        when (parallelFetchFromRemote) {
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

                    // On error, cached favorites stay visible as Content. The failure is reported
                    // only through the data state.
                    if (internalFavorites.value?.isNotEmpty() == true) {
                        handleSceneStateChange(SceneState.Content)
                    } else {
                        handleSceneStateChange(SceneState.Empty)
                    }
                }
            ).addTo(disposables)
    }

    private fun handleDataStateChange(dataState: DataState) {
        // LiveData.setValue must run on the main thread, so each of these helpers launches on
        // Dispatchers.Main.
        viewModelScope.launch(Dispatchers.Main) { internalDataState.setValue(dataState) }
    }

    private fun handleFavoritesChange(favorites: List<DramaSeriesRecord>) {
        viewModelScope.launch(Dispatchers.Main) { internalFavorites.setValue(favorites) }
    }

    private fun handleSceneStateChange(sceneState: SceneState) {
        viewModelScope.launch(Dispatchers.Main) { internalSceneState.setValue(sceneState) }
    }

    private fun handleUserLogin(member: Member) {
        // A different member resets the timestamp, so the next screenVisible fetches that member's
        // favorites remotely instead of waiting out the hour.
        if (member != lastUser) fetchFavoriteTimestampMillisecond = 0
        lastUser = member
    }

    private fun handleUserLogout() {
        // On logout the list is cleared and the timestamp reset, so a later login starts from an
        // empty list and fetches remotely.
        handleFavoritesChange(emptyList())
        handleSceneStateChange(SceneState.LoggedOut)
        fetchFavoriteTimestampMillisecond = 0
        lastUser = null
    }

    private fun registerUserObservable() {
        // Any profile that is not a Member is treated as a logout.
        memberManager.profileFlowable.subscribe({ user -> if (user is Member) handleUserLogin(user) else handleUserLogout() }, { error -> Logger.appLogger.warn(TAG, "Register user observable occur exception.", error) }).addTo(disposables)
    }

    fun screenVisible() {
        amplitudeTracker.reportSessionStart()
        eventReceiver.post(ScreenVisibleEvent())
        // Tracking runs on every visible call, but data loads only for a logged-in member.
        if (memberManager.isMemberLoggedIn()) fetchData()
    }

    fun remindLoginClick() {
        router.navigateToLoginFlow(memberManager.hasProfiles(), PageSource.FAVORITE_PAGE.sourceName)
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
            is_abroad = favorite.enabled,
            where = "my_favorite",
            position = index.toDouble()
        )

        router.showDramaInfo(favorite.dramaId)
    }

    init {
        // This runs after the LiveData fields above are initialised, which matters because the
        // subscription may call the logout handler, and that handler writes to them.
        registerUserObservable()
    }

    companion object {
        const val EXTRA_FETCH_FAVORITE_TIMESTAMP_MILLISECOND = "extra_fetch_favorite_timestamp_millisecond"

        /**
         * One hour, 1000 × 60 × 60 = 3,600,000 ms.
         */
        private const val AUTO_RELOAD_FAVORITE_TIME_MILLISECOND = 1000L * 60 * 60
    }

    val favoritesLiveData: LiveData<List<DramaSeriesRecord>> get() = internalFavorites
    val sceneStateLiveData: LiveData<SceneState> get() = internalSceneState
    val dataStateLiveData: LiveData<DataState> get() = internalDataState
}
