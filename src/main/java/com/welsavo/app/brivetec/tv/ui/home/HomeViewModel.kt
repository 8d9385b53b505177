/*
 * Drives the TV home screen: it loads home placements, fast programs, watch records and label
 * config in parallel, merges them into one ordered list of Placement rows, and publishes that list
 * and the load state through LiveData. fetchHomeData does the merge on an io thread and hands
 * results to the handle* methods, which write LiveData on the main thread through viewModelScope.
 * Click and impression callbacks from the view look up a row by its position in the last published
 * list, post tracking events and navigate through router. Focus changes pass through a debounced
 * subject before they update the intro layer state. The latest impression events are kept so that
 * a fast click can pass them along.
 */
package com.welsavo.app.brivetec.tv.ui.home

import analytics2.EventTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.channel.model.Channel
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.database.model.DramaEntity
import app.drama.display.DramaSimple
import app.drama.display.FunctionButton
import app.drama.display.Placement
import app.drama.display.WatchRecordItem
import repository.DramaRepository
import error.ErrorMapper
import app.tracker.event.ContentPlacementChannelEvent
import app.tracker.event.ContentPlacementChannelViewEvent
import app.tracker.event.ContentPlacementEvent
import app.tracker.event.BasicEvent as HomeVisibleEvent
import app.tracker.event.PlacementContentImpressionEvent
import event.PlacementFastClickEvent
import app.tracker.event.PlacementListChannelEvent
import app.tracker.event.PlacementListEvent
import event.PlacementListFastImpressionEvent
import app.tracker.event.PlacementListImpressionEvent
import app.tracker.event.PlacementListLogicEvent
import app.extensions.addTo
import app.home.model.Fast
import app.home.model.ProgramType as FastType
import app.partner.feature.LabelColorConfig
import app.partner.feature.MemberManager
import app.partner.feature.PlaybackGuard
import app.home.HomePageSource
import app.home2.Home as HomePage
import logging.Logger
import app.mission.repo.TaskRepository
import app.navigation.AppNavigator
import app.player.model.PlayEndAction
import app.tv.playerui.MediaData
import app.tv.playerui.PlaybackInfo
import poster.EventPoster
import app.recommendation.model.Recommendation
import app.recommendation.model.RecommendationV2
import resource.ResourceProvider
import io.reactivex.rxjava3.core.Single as Call
import schedule.ScheduleFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import tracking.ScreenViewEvent
import app.sources.EntryType
import io.reactivex.rxjava3.subjects.PublishSubject as DispatchSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as MainSchedulers
import ui.IntroType
import ui.LayerState
import ui.LayerVisibility
import ui.LoadResult
import watchrecord.WatchRecordRepository
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Rx subscriptions made here are added to disposables, which is inherited from BaseViewModel,
 * rather than held in fields of this class.
 */
class HomeViewModel(
    private val dramaLabelConfigManager: LabelColorConfig,
    private val dramaRepo: DramaRepository,
    private val fastRepo: TaskRepository,
    private val homeRepo: HomePageSource,
    private val memberManager: MemberManager,
    private val watchRecordRepo: WatchRecordRepository,
    private val resourceProvider: ResourceProvider,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver,
    private val eventPoster: EventPoster,
    private val errorTransformer: ErrorMapper,
    private val amplitudeTracker: EventTracker,
    private val playerManager: PlaybackGuard,
) : BaseViewModel() {

    /**
     * Log tag for the Logger calls made by the init subscription and by the fetchHomeData error
     * branch.
     */
    private val TAG: String = HomeViewModel::class.java.simpleName

    /** LiveData.setValue under the short name this file calls it by (every call is on the main thread). */
    private fun <T> MutableLiveData<T>.n(value: T) = setValue(value)

    // The latest placement impressions posted here, which a fast click hands on with the fast.
    private var lastContentImpression: PlacementContentImpressionEvent? = null
    /**
     * Both fields stay null until the first matching impression is posted, so a fast click before
     * then passes null.
     */
    private var lastFastImpression: PlacementListFastImpressionEvent? = null

    /**
     * Both overloads store the event before posting it, so the stored value is whichever event of
     * that type was posted last, from any placement.
     */
    private fun postImpression(event: PlacementContentImpressionEvent) {
        lastContentImpression = event
        eventReceiver.post(event)
    }

    private fun postImpression(event: PlacementListFastImpressionEvent) {
        lastFastImpression = event
        eventReceiver.post(event)
    }

    /** The impressions current at click time, under the names the fast click reads them by. */
    private fun EventPoster.contentImpressionEvent() = lastContentImpression

    /**
     * The EventPoster receiver is not read; the value comes from the view model's field.
     */
    private fun EventPoster.fastImpressionEvent() = lastFastImpression

    /**
     * Opens the FAST player on this fast. TheaterFastActivity takes only the fast's id, so the
     * impression events go no further than this call.
     */
    private fun AppNavigator.openFast(
        appFastId: Int,
        placementContentImpressionEvent: PlacementContentImpressionEvent?,
        placementListFastImpressionEvent: PlacementListFastImpressionEvent?,
    ) = showPlayerFast(episodeId = appFastId)

    /**
     * Stays null until the first successful fetch. That null decides between Failure and
     * ErrorState on a fetch error, and between Loading and Success in screenVisible.
     */
    private val internalPlacements: MutableLiveData<List<Placement>> = MutableLiveData()
    val placementsLiveData: LiveData<List<Placement>> get() = internalPlacements

    private val internalIntroLayerState: MutableLiveData<LayerState<IntroType>> = MutableLiveData()
    val introLayerStateLiveData: LiveData<LayerState<IntroType>> get() = internalIntroLayerState

    private val internalSceneState: MutableLiveData<LoadResult> = MutableLiveData()
    val sceneStateLiveData: LiveData<LoadResult> get() = internalSceneState

    private val internalSceneEvent: MutableLiveData<LayerVisibility> = MutableLiveData()
    val sceneEventLiveData: LiveData<LayerVisibility> get() = internalSceneEvent

    /**
     * Receives every itemSelected state; only the debounced output reaches the intro layer
     * LiveData.
     */
    private val introLayerStateDispatcher = DispatchSubject.create<LayerState<IntroType>>()

    /**
     * These initial values give observers a defined state before any fetch runs: the drama intro,
     * loading, and a shown layer.
     */
    init {
        internalIntroLayerState.n(LayerState(to = IntroType.DramaIntro))
        internalSceneState.n(LoadResult.Loading)
        internalSceneEvent.n(LayerVisibility.Shown)
        eventPoster.setScreen(screenName = "HOME")

        // With a 300 ms debounce, three selections 100 ms apart produce a single emission, the
        // third, 300 ms after it arrives. Debounce emits on a computation thread, which is why
        // handleIntroLayerStateChange switches to Main.
        introLayerStateDispatcher
            .debounce(LAYER_DISPATCH_INTERVAL, TimeUnit.MILLISECONDS)
            .subscribe(::handleIntroLayerStateChange, { Logger.log(TAG, "Dispatch intro layer occur exception.", it) })
            .addTo(disposables)
    }

    /**
     * Each fast holder keeps its position in the list, but its stored items are replaced with the
     * current Fast objects, and any fast that no longer exists is dropped.
     */
    private fun addFastPlacement(
        fasts: List<Fast>,
        fastPlacementHolders: List<Placement>,
        placementList: MutableList<Placement>,
    ) {
        // 將 fast holder 替換成實際的 fast placement（與最新的 fast 資料進行比對更新）
        fastPlacementHolders.forEach { fastPlaceholder ->
            val fastHolderIndex = placementList.indexOf(fastPlaceholder)
            // The holder's sourceIndex is carried over as titleIndex, so the rebuilt placement
            // keeps its source position for tracking.
            val titleIndex = fastPlaceholder.sourceIndex
            // The holder's item ids are matched by numericId against the fresh fasts, and the
            // holder's order is kept. For example, holder ids 3, 7, 9 with fresh fasts 3 and 9
            // give [fast 3, fast 9].
            val stableItemIds = fastPlaceholder.items
                .map { it.getId().toInt() }
                .mapNotNull { idx -> // 過濾已經下架的 fast
                    fasts.find { it.numericId == idx }
                }
            if (stableItemIds.isNotEmpty()) {
                val fastPlacement = generateFastPlacement(
                    titleIndex = titleIndex,
                    title = fastPlaceholder.title,
                    list = stableItemIds,
                    autoGenerated = fastPlaceholder.autoGenerated
                )
                // indexOf returns -1 when the holder is not in the list. In that case the remove
                // is a no-op and the rebuilt placement goes to the top of the list.
                if (fastHolderIndex != -1) {
                    placementList[fastHolderIndex] = fastPlacement
                } else {
                    placementList.remove(fastPlaceholder)
                    placementList.add(0, fastPlacement)
                }
            } else {
                // 如果所有 Fast 都下架則移除 Placement
                placementList.remove(fastPlaceholder)
            }
        }
    }

    /**
     * Watch history rows are found by type rather than position, so any number of them is handled.
     */
    private fun addWatchRecordPlacement(
        watchRecords: List<WatchRecordItem>,
        placementList: MutableList<Placement>,
    ) {
        val recentPlacement =
            placementList.filter { it.type == "watchHistory" }

        // With no records, such as when the user is logged out or the fetch timed out, every watch
        // history row is removed instead of being shown empty.
        if (watchRecords.isEmpty()) {
            placementList.removeAll(recentPlacement)
        } else {
            recentPlacement.forEach {
                with(placementList) {
                    val idx = indexOf(it)
                    // The row is replaced with a copy holding the new records, so the placement
                    // taken from the home call is not mutated.
                    if (idx != -1) {
                        set(idx, it.copy(items = watchRecords))
                    }
                }
            }
        }
    }

    /**
     * Runs on every screenVisible and retryClick, and each run adds another subscription to
     * disposables.
     */
    private fun fetchHomeData() {
        // Only the home call has no timeout or fallback, so its failure fails the whole zip and
        // reaches the error branch. The other three calls fall back to empty results after 8
        // seconds or on error.
        val homeCall = homeRepo.getHomePages()
        val fastCall = fastRepo.loadTasks().timeout(8, TimeUnit.SECONDS).onErrorReturn { emptyList() }
        val recentCall = fetchWatchRecords()
        // Label config is loaded alongside; its result is not used.
        val labelCall = dramaLabelConfigManager.loadConfig().timeout(8, TimeUnit.SECONDS).onErrorReturn { }

        // zip waits for all four results, so the slowest call decides when the list appears. That
        // is at most 8 seconds for every call except the home call.
        Call.zip(
            homeCall,
            fastCall,
            recentCall,
            labelCall
        ) { home: List<Placement>, fasts: List<Fast>, recent: List<WatchRecordItem>, _ ->
            HomePage(
                indexPlacement = home,
                fasts = fasts,
                watchRecords = recent
            )
        }.subscribeOn(Schedulers.io())
            .map { h: HomePage ->
                val placements = ArrayList<Placement>()
                // A new list is built so that the inserts and removals below leave the
                // repository's list untouched.
                placements.addAll(h.indexPlacement) // 將 Home Page 的 Placement 做成新的綁定關係

                // Fast rows in the home response are placeholders, identified by type and filled
                // in or dropped below.
                val holders = placements.filter { it.type == "fast" }
                // With no fasts, for example after a fast timeout returned an empty list, every
                // fast placeholder is dropped.
                if (h.fasts.isNotEmpty()) {
                    addFastPlacement(h.fasts, holders, placements)
                } else {
                    placements.removeAll(holders)
                }

                // Runs after the fast step, so a fast holder inserted at index 0 does not affect
                // the lookup of watch history rows by equality.
                addWatchRecordPlacement(h.watchRecords, placements)

                // Add function button in the last position.
                val functionPlacement = generateFunctionPlacement()
                // Appended after every other step, so the function button row is always the last
                // row.
                placements.add(functionPlacement)
                placements
            }
            .subscribe(
                { placementList ->
                    handlePlacementsChange(placementList)
                    // Both writes are launched on Main in this order, so observers get the new
                    // list before the Success state.
                    handleSceneStateChange(LoadResult.Success)
                },
                {
                    Logger.e(TAG, "Fetch home occur exception.", it)
                    val errInfo = errorTransformer.map(it)
                    // With nothing shown yet, Failure reports a failed first load. Once rows
                    // exist, ErrorState reports the error while the last list stays published.
                    if (internalPlacements.value == null) {
                        handleSceneStateChange(LoadResult.Failure(errInfo))
                    } else {
                        handleSceneStateChange(LoadResult.ErrorState(errInfo))
                    }
                },
            ).addTo(disposables)
    }

    private fun fetchWatchRecords(): Call<List<WatchRecordItem>> {
        // A logged-out user gets an empty list without a network call, which
        // addWatchRecordPlacement turns into removing the watch history rows.
        val result = if (memberManager.isLoggedOut()) {
            Call.just(emptyList())
        } else {
            watchRecordRepo.getRecentWatchRecords(memberManager.profile.id)
                .timeout(8, TimeUnit.SECONDS)
                .onErrorReturn { emptyList() }
        }
        return result
    }

    /**
     * Mutates the given Fast objects by setting adInfo, then wraps them in a placement of type
     * "fast" for the view.
     */
    private fun generateFastPlacement(
        titleIndex: Int,
        title: String,
        list: List<Fast>,
        autoGenerated: Boolean?,
    ): Placement {
        // Only fasts that have a current schedule and are not Live get adInfo. Live fasts, and
        // fasts with no current schedule, keep whatever adInfo they had.
        list.forEach { fast ->
            if (fast.currentSchedule != null &&
                FastType.fromValue(fast.scheduleType) !is FastType.Live
            ) {
                ScheduleFactory.createSchedule(fast.scheduleType, fast.currentSchedule, fast.nextSchedule)
                    .apply {
                        // The schedule is evaluated at the moment the list is built, so adInfo
                        // reflects that moment until the next fetch.
                        update(System.currentTimeMillis())
                        fast.adInfo = current
                    }
            }
        }
        return Placement(
            title = title,
            type = "fast",
            items = list,
            sourceIndex = titleIndex,
            autoGenerated = autoGenerated
        )
    }

    /**
     * Builds the single function button row that fetchHomeData appends at the end of the list.
     */
    private fun generateFunctionPlacement(): Placement {
        val functionButtons = mutableListOf<FunctionButton>()
        val scrollToTopText = resourceProvider.getString(R.string.home_back_to_top_placement_name)
        functionButtons.add(
            FunctionButton(
                R.drawable.ic_back_to_top,
                false,
                scrollToTopText,
                FunctionButton.FunctionAction.ScrollToTop
            )
        )
        // The empty title and the type "function_button" keep this row out of every tracking
        // branch, because no when branch matches it.
        return Placement(
            type = "function_button",
            title = "",
            items = functionButtons
        )
    }

    /**
     * All LiveData writes are launched in viewModelScope on the main thread, so pending writes stop
     * when the view model is cleared.
     */
    private fun handleIntroLayerStateChange(c: LayerState<IntroType>) {
        // Called from the debounced subscription on a computation thread, so the write is moved to
        // Main.
        viewModelScope.launch(Dispatchers.Main) { internalIntroLayerState.n(c) }
    }

    private fun handlePlacementsChange(c: List<Placement>) {
        // Called from the fetch subscription, which has no observeOn; the launch is what moves the
        // write to the main thread.
        viewModelScope.launch(Dispatchers.Main) { internalPlacements.n(c) }
    }

    private fun handleSceneEventChange(c: LayerVisibility) {
        // Both writes happen in one main-thread block. An active observer sees the given value and
        // then Shown, so the value acts as a one-shot signal, while an observer that attaches
        // later sees only Shown.
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.n(c)
            internalSceneEvent.n(LayerVisibility.Shown)
        }
    }

    private fun handleSceneStateChange(c: LoadResult) {
        viewModelScope.launch(Dispatchers.Main) { internalSceneState.n(c) }
    }

    /**
     * Nothing is posted when the position is outside the current list. itemIndex is -1 when the
     * item is not in the row.
     */
    private fun tracePlacementAlbumClick(placementPosition: Int, dramaId: String, dramaImageUrl: String, album: Any) {
        internalPlacements.value?.getOrNull(placementPosition)?.also { placement ->
            val itemIndex = placement.items.indexOf(album)
            when (placement.type) {
                "recommend" -> {
                    // When the cast yields null, dataIndex falls back to itemIndex. When a
                    // recommendation exists but does not contain dramaId, dataIndex is -1, because
                    // the elvis operator only covers null.
                    val recommendation = placement.castRawPlacement<Recommendation>()
                    eventReceiver.post(
                        ContentPlacementEvent(
                            placementTitle = placement.title,
                            placementIndex = placementPosition,
                            contentId = dramaId,
                            columnIndex = itemIndex,
                            dataIndex = recommendation?.dramaIds?.indexOf(dramaId)
                                ?: itemIndex,
                            apiType = placement.type,
                            groupId = recommendation?.groupId ?: "",
                            resultType = recommendation?.resultType ?: "",
                            imageUrl = dramaImageUrl,
                            indexOfSource = placement.sourceIndex
                        )
                    )
                }

                "recommend_v2" -> {
                    // Posts the channel variant, with groupType fixed to "recommend" and the home
                    // channel id.
                    val recommendation = placement.castRawPlacement<RecommendationV2>()
                    eventReceiver.post(
                        ContentPlacementChannelEvent(
                            placementTitle = placement.title,
                            placementIndex = placementPosition,
                            contentId = dramaId,
                            columnIndex = itemIndex,
                            dataIndex = recommendation?.dramaIds?.indexOf(dramaId) ?: itemIndex,
                            groupType = "recommend",
                            groupId = recommendation?.groupId ?: "",
                            resultType = recommendation?.resultType ?: "",
                            imageUrl = dramaImageUrl,
                            indexOfSource = placement.sourceIndex,
                            apiType = placement.type,
                            logicType = recommendation?.logicType ?: "",
                            channelId = HOME_CHANNEL_ID
                        )
                    )
                }

                "album" -> {
                    // Uses postImpression, so this click event also becomes the content impression
                    // handed to the next fast click.
                    postImpression(
                        PlacementContentImpressionEvent(
                            placementTitle = placement.title,
                            placementIndex = placementPosition,
                            contentId = dramaId,
                            columnIndex = itemIndex,
                            dataIndex = itemIndex,
                            apiType = placement.type,
                            imageUrl = dramaImageUrl,
                            indexOfSource = placement.sourceIndex
                        )
                    )
                }

                "top10" -> {
                    // A sourceIndex of -1 marks a top10 row tracked as a recommendation with logic
                    // type. Any other top10 row is tracked like an album.
                    if (placement.sourceIndex == -1) {
                        val recommendation = placement.castRawPlacement<RecommendationV2>()
                        eventReceiver.post(
                            ContentPlacementChannelViewEvent(
                                placementTitle = placement.title,
                                placementIndex = placementPosition,
                                contentId = dramaId,
                                columnIndex = itemIndex,
                                dataIndex = recommendation?.dramaIds?.indexOf(dramaId) ?: itemIndex,
                                groupType = "recommend",
                                groupId = recommendation?.groupId ?: "",
                                resultType = recommendation?.resultType ?: "",
                                imageUrl = dramaImageUrl,
                                indexOfSource = placement.sourceIndex,
                                apiType = placement.type,
                                logicType = recommendation?.logicType ?: "",
                                channelId = HOME_CHANNEL_ID,
                            )
                        )
                    } else {
                        postImpression(
                            PlacementContentImpressionEvent(
                                placementTitle = placement.title,
                                placementIndex = placementPosition,
                                contentId = dramaId,
                                columnIndex = itemIndex,
                                dataIndex = itemIndex,
                                apiType = placement.type,
                                imageUrl = dramaImageUrl,
                                indexOfSource = placement.sourceIndex
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Click tracking is only for rows of type "fast"; for any other row, or a position outside the
     * list, nothing is posted.
     */
    private fun tracePlacementFastClick(position: Int, fast: Fast) {
        internalPlacements.value?.getOrNull(position)?.also { placement ->
            if (placement.type != "fast") {
                return@also
            }
            // The same index is sent as both contentIndex and groupContentIndex.
            val fastIndex = placement.items.indexOf(fast)
            // uppercase uses Locale.ROOT, so the content type string is the same whatever the
            // device language.
            eventReceiver.post(
                PlacementFastClickEvent(
                    title = placement.title,
                    contentBlock = position,
                    contentId = fast.dramaId,
                    contentType = fast.scheduleType.uppercase(Locale.ROOT),
                    programId = fast.numericId.toString(),
                    contentIndex = fastIndex,
                    groupContentIndex = fastIndex,
                    groupType = placement.type,
                    finalPageResourceUrl = fast.portraitPosterUrl,
                    sourceIndex = placement.sourceIndex
                )
            )
        }
    }

    /**
     * Dispatches on the runtime type of the clicked item. The drama types and Fast are traced
     * before navigating; watch records, channels and function buttons are not traced.
     */
    fun itemClick(placementPosition: Int, item: Any) {
        when (item) {
            is DramaEntity -> {
                // A missing vertical thumbnail is sent as an empty string rather than null.
                val (dramaId, url) = item.dramaId to item.thumbVerticalUrl.orEmpty()
                tracePlacementAlbumClick(placementPosition, dramaId, url, item)
                router.showDramaInfo(dramaId)
            }

            is DramaSimple -> {
                tracePlacementAlbumClick(
                    placementPosition,
                    item.dramaId,
                    item.portraitPosterUrl,
                    item
                )
                router.showDramaInfo(item.dramaId)
            }

            is WatchRecordItem -> {
                // The drama is loaded by recordKey first, so the episode and access check use
                // current data rather than the stored watch record.
                dramaRepo.getDrama(item.recordKey)
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(
                        {
                            // episode is null when no episode matches epsNum, and it is passed to
                            // the access check as is.
                            val episode = it.episodes.find { episode ->
                                episode.episodeId == item.epsNum
                            }
                            // The trailing lambda is handed to checkPlaybackAccess, which decides
                            // when it runs. It builds the watch record's playback data for
                            // showSubscriptionDialog.
                            playerManager.checkPlaybackAccess(
                                dramaInfo = it,
                                episode = episode,
                                dramaName = null
                            ) {
                                // The dialog receives playback data that starts paused and
                                // auto-plays the next episode when the current one ends.
                                router.showSubscriptionDialog(
                                    MediaData(
                                        info = PlaybackInfo.Builder().run {
                                            dramaId = item.recordKey
                                            // The drama name comes from the watch record, or an
                                            // empty string when that record has no drama info.
                                            dramaName = item.drama?.dramaInfo?.name.orEmpty()
                                            episodeId = item.epsNum.toString()
                                            episodeName = item.title
                                            source = EntryType.WATCH_RECORD.value
                                            autoPlay = false
                                            playbackCompletionAction = PlayEndAction.AutoPlayNext
                                            build()
                                        }
                                    ),
                                    5487
                                )
                            }
                        },
                        { }
                    )
                    .addTo(disposables)
            }

            is Channel -> {
                // Channel items go straight to the product detail screen, with no tracking.
                router.showProductDetail(item)
            }

            is Fast -> {
                // Tracing runs before navigation and reads the current list, so the click event
                // describes the row as it was when clicked.
                tracePlacementFastClick(placementPosition, item)
                // The impressions passed here are the last ones recorded by postImpression, which
                // may come from another row.
                router.openFast(
                    appFastId = item.numericId,
                    placementContentImpressionEvent = eventPoster.contentImpressionEvent(),
                    placementListFastImpressionEvent = eventPoster.fastImpressionEvent()
                )
            }

            is FunctionButton -> {
                when (item.action) {
                    FunctionButton.FunctionAction.ScrollToTop -> {
                        // Sends the Hidden then Shown pulse through handleSceneEventChange; the
                        // view reacts to Hidden.
                        handleSceneEventChange(LayerVisibility.Hidden)
                    }

                    else -> {
                        // Not support action. Do nothing.
                    }
                }
            }

            else -> {
                // Not support item type now.
            }
        }
    }

    /**
     * A Fast gets the fast intro; any other item, including null, gets the drama intro.
     */
    fun itemSelected(item: Any?) {
        // lastType is read from the LiveData, which only changes after the debounce. With
        // selections A, B, C in quick succession, the state for C still names the type published
        // before A as its previous type.
        val lastType = internalIntroLayerState.value?.to
        val pendingType = when (item) {
            is Fast -> IntroType.FASTIntro
            else -> IntroType.DramaIntro
        }
        introLayerStateDispatcher.onNext(
            LayerState(
                lastType,
                pendingType,
                item
            )
        )
    }

    override fun onScreenVisible() {
        eventPoster.postEvent(ScreenViewEvent())
    }

    /**
     * Refetches without resetting the scene state, so the view keeps showing the error state until
     * the fetch reports Success or a new error.
     */
    fun retryClick() {
        fetchHomeData()
    }

    /**
     * Called on each visit. A first visit shows Loading, while later visits keep the current rows
     * marked Success during the refetch.
     */
    fun screenVisible() {
        handleSceneStateChange(
            if (internalPlacements.value == null) {
                LoadResult.Loading
            } else {
                LoadResult.Success
            }
        )
        fetchHomeData()
        // Posted after the fetch starts; the fetch result arrives asynchronously, later than this
        // event.
        eventReceiver.post(HomeVisibleEvent())
    }

    fun traceHomePageViewed() {
        amplitudeTracker.reportSessionEnd()
    }

    /**
     * Nothing is posted unless both visible positions are valid indexes into the row's items. The
     * slices are inclusive, so for 10 items with first 2 and last 5, indexes 2 to 5 give four
     * entries. If first is greater than last, the slices are empty.
     */
    fun tracePlacementImpression(
        position: Int,
        firstVisibleItemPosition: Int,
        lastVisibleItemPosition: Int,
    ) {
        internalPlacements.value
            ?.getOrNull(position)
            ?.takeIf {
                firstVisibleItemPosition in 0 until it.items.size &&
                        lastVisibleItemPosition in 0 until it.items.size
            }
            ?.also { placement ->
                when (placement.type) {
                    "recommend" -> {
                        val recommendation = placement.castRawPlacement<Recommendation>()
                        eventReceiver.post(
                            PlacementListEvent(
                                placementTitle = placement.title,
                                placementIndex = position,
                                apiType = placement.type,
                                resultType = recommendation?.resultType ?: "",
                                groupId = recommendation?.groupId ?: "",
                                contentIdList = placement.items.map { it.dramaId }.slice(
                                    firstVisibleItemPosition..lastVisibleItemPosition
                                ),
                                contentImageList = placement.items.map { it.posterUrl }.slice(
                                    firstVisibleItemPosition..lastVisibleItemPosition
                                ),
                                indexOfSource = placement.sourceIndex
                            )
                        )
                    }

                    "recommend_v2" -> {
                        val recommendation = placement.castRawPlacement<RecommendationV2>()
                        eventReceiver.post(
                            PlacementListChannelEvent(
                                placementTitle = placement.title,
                                placementIndex = position,
                                groupType = "recommend",
                                resultType = recommendation?.resultType ?: "",
                                groupId = recommendation?.groupId ?: "",
                                contentIdList = placement.items.map { it.dramaId }.slice(
                                    firstVisibleItemPosition..lastVisibleItemPosition
                                ),
                                contentImageList = placement.items.map { it.posterUrl }.slice(
                                    firstVisibleItemPosition..lastVisibleItemPosition
                                ),
                                indexOfSource = placement.sourceIndex,
                                apiType = placement.type,
                                logicType = recommendation?.logicType ?: "",
                            )
                        )
                    }

                    "album" -> {
                        eventReceiver.post(
                            PlacementListImpressionEvent(
                                placementTitle = placement.title,
                                placementIndex = position,
                                apiType = placement.type,
                                contentIdList = placement.items.map { it.dramaId }.slice(
                                    firstVisibleItemPosition..lastVisibleItemPosition
                                ),
                                contentImageList = placement.items.map { it.posterUrl }.slice(
                                    firstVisibleItemPosition..lastVisibleItemPosition
                                ),
                                indexOfSource = placement.sourceIndex
                            )
                        )
                    }

                    "filter" -> {
                        // Filter placement posts no event.
                    }

                    "fast" -> {
                        // Each item of a fast row is cast to Fast, which holds for rows built by
                        // generateFastPlacement, since those contain only Fast objects.
                        postImpression(
                            PlacementListFastImpressionEvent(
                                title = placement.title,
                                placementIndex = position,
                                groupType = placement.type,
                                contentTypes = placement.items.map { fast ->
                                    (fast as Fast).scheduleType.uppercase(Locale.ROOT)
                                }
                                    .slice(firstVisibleItemPosition..lastVisibleItemPosition),
                                contentIds = placement.items.map { it.dramaId }
                                    .slice(firstVisibleItemPosition..lastVisibleItemPosition),
                                finalPageResourceUrl = placement.items.map { it.posterUrl }
                                    .slice(firstVisibleItemPosition..lastVisibleItemPosition),
                                programIds = placement.items.map { fast ->
                                    (fast as Fast).numericId.toString()
                                }
                                    .slice(firstVisibleItemPosition..lastVisibleItemPosition),
                                sourceIndex = placement.sourceIndex
                            )
                        )
                    }

                    "top10" -> {
                        // Only the top 10 placement with sourceIndex -1 posts an impression event.
                        if (placement.sourceIndex != -1) {
                            // This return leaves tracePlacementImpression itself, because also is
                            // inline; top10 rows with any other sourceIndex post nothing here.
                            return
                        }
                        val recommendation = placement.castRawPlacement<RecommendationV2>()
                        eventReceiver.post(
                            PlacementListLogicEvent(
                                placementTitle = placement.title,
                                placementIndex = position,
                                groupType = "recommend",
                                resultType = recommendation?.resultType ?: "",
                                groupId = recommendation?.groupId ?: "",
                                contentIdList = placement.items.map { it.dramaId }.slice(
                                    firstVisibleItemPosition..lastVisibleItemPosition
                                ),
                                contentImageList = placement.items.map { it.posterUrl }.slice(
                                    firstVisibleItemPosition..lastVisibleItemPosition
                                ),
                                indexOfSource = placement.sourceIndex,
                                apiType = placement.type,
                                logicType = recommendation?.logicType ?: ""
                            )
                        )
                    }
                }
            }
    }

    /**
     * HOME_CHANNEL_ID is sent as channelId with recommend_v2 click events and top10 view events.
     * LAYER_DISPATCH_INTERVAL is the debounce window, in milliseconds, for intro layer changes.
     */
    companion object {
        private const val HOME_CHANNEL_ID = "index_specific"
        private const val LAYER_DISPATCH_INTERVAL = 300L
    }
}
