/*
 * Drives a channel feed screen. It loads the channel's placements, exposes the placements, a top
 * info panel and one-shot scene events as LiveData, and turns clicks, selections and impressions
 * into navigation calls and tracking events. screenStart calls fetchChannelDetail, which replaces
 * the stored channel and publishes its placements with a scroll-to-top row added at the end.
 * itemSelected fills the top panel at once from the selected item, then completes it from the
 * drama repository. Every LiveData write runs in a coroutine on the main dispatcher. The tracking
 * methods read placements back from the published list, so they post nothing until a fetch has
 * succeeded.
 */
package com.welsavo.app.brivetec.tv.ui.channel

import analytics2.EventTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.channel.model.Channel
import app.channel.model.OptionGroup
import app.channel.model.PredefinedFilter
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import app.channels.mapping.ContentRepository
import app.database.model.DramaEntity
import repository.DramaRepository
import app.watch.EpisodeUtils
import error.ErrorMapper
import app.tracker.event.ContentFeedClickEvent
import app.tracker.event.FeedChannelImpressionEvent
import app.tracker.event.PlacementContentEvent
import app.tracker.event.PlacementImpressionEvent
import app.tracker.event.PlacementLogicContentEvent
import app.tracker.event.PlacementLogicListEvent
import app.tracker.event.PlacementResultEvent
import app.extensions.addTo
import tracking.FeedScreenEvent
import tracking.ScreenViewEvent
import app.partner.feature.ChildLockManager
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.navigation.AppNavigator
import app.drama.display.DramaSimple
import app.drama.display.FunctionButton
import app.drama.display.Placement
import app.drama.display.WatchItem as PlacementItem
import app.recommendation.model.Recommendation
import app.recommendation.model.RecommendationV2
import resource.ResourceProvider
import state.SceneEvent
import state.TopInfo
import poster.EventPoster

/**
 * channel is reassigned by each successful fetch, so every later event and navigation call uses
 * the refreshed channel.
 */
class ChannelViewModel(
    private var amplitudeTracker: EventTracker,
    private var channel: Channel,
    private val channelRepo: ContentRepository,
    private val dramaRepo: DramaRepository,
    private val gradeManager: ChildLockManager,
    private val resourceProvider: ResourceProvider,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver,
    private val eventPoster: EventPoster,
    private val errorTransformer: ErrorMapper
) : BaseViewModel() {

    /**
     * Used only as the log tag when a drama info lookup fails.
     */
    private val TAG = ChannelViewModel::class.java.simpleName

    // Channel 處理的狀態切換與呈現資料
    private val internalTopInfo = MutableLiveData<TopInfo>()
    /**
     * Tracking methods look up positions reported by the UI in this list, so the adapter's row
     * order must match it.
     */
    private val internalPlacements = MutableLiveData<List<Placement>>()
    /**
     * Carries one-shot events; after each real event it drops straight back to Idle.
     */
    private val internalSceneEvent = MutableLiveData<SceneEvent>()

    /**
     * Seeding values here lets observers get an empty TopInfo and Idle as soon as they subscribe,
     * before any fetch finishes.
     */
    init {
        internalTopInfo.value = TopInfo()
        internalSceneEvent.value = SceneEvent.Idle
        eventPoster.setScreen("FEED")
    }

    /**
     * This runs from onScreenVisible, so before the first fetch returns it checks the channel
     * passed to the constructor.
     */
    private fun checkIsShowGradeMask() {
        if (channel.isAdult && gradeManager.childLockEnabled) {
            handleSceneEventChange(SceneEvent.GradeMask)
        }
    }

    /**
     * The result is handled in the subscribe callback, which may not run on the main thread; the
     * handle methods move the write to Main. The subscription joins the base class's disposables.
     * Each call starts a new request.
     */
    private fun fetchChannelDetail() {
        channelRepo.updateItem(channel)
            .subscribe({ channel ->
                this.channel = channel
                // The function row always comes last. For example, a channel with 3 placements
                // publishes 4.
                val placements = channel.placements + generateFunctionPlacement()
                handlePlacementsChange(placements)
            }, {
                Logger.AppLogger.d("fetchChannelDetail error", it.toString())
                // A failure is mapped to a message and sent as a one-shot Error event, so the
                // placement list keeps its previous value.
                val throwable = errorTransformer.map(it)
                handleSceneEventChange(SceneEvent.Error(throwable.buildMessage()))
            })
            .addTo(disposables)
    }

    /**
     * Holds only the latest drama lookup. It is disposed before each new lookup, in itemSelected
     * and in onCleared, so a late response for an item that is no longer selected is dropped and
     * does not overwrite the panel.
     */
    private var infoDisposable: Disposable? = null

    private fun fetchDramaInfo(dramaId: String) {
        infoDisposable?.dispose()
        // On success the full TopInfo replaces the partial one from itemSelected. The rating is
        // formatted into the home_rating string, and the episode label is built from the total,
        // loaded and available episode counts.
        infoDisposable = dramaRepo.getDrama(dramaId)
            .subscribe({ drama ->
                handleTopInfoChange(TopInfo(
                    landscapePosterUrl = drama.thumbUrl,
                    dramaName = drama.dramaName,
                    typeDescription = resourceProvider.getString(R.string.home_rating, drama.ratingAverage),
                    episodeInfo = EpisodeUtils.buildEpisodeLabel(
                        resourceProvider,
                        drama.episodeTotal,
                        drama.episodes.size,
                        drama.episodeAvailable
                    ),
                    description = drama.introduction
                ))
            }, {
                // A failure is only logged, and the panel keeps the partial info it already shows.
                Logger.AppLogger.e(TAG, "Fetch drama info occur exception.", it)
            })
    }

    /**
     * infoDisposable is not in the base disposables, so it has to be disposed here separately.
     */
    override fun onCleared() {
        infoDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Its type "function_button" matches no tracking branch, so this row never posts click or
     * impression events.
     */
    private fun generateFunctionPlacement(): Placement {
        val items = mutableListOf<PlacementItem>()
        resourceProvider.getString(R.string.feed_scroll_top).let {
            items.add(FunctionButton(R.drawable.ic_gocn, false, it, FunctionButton.FunctionAction.ScrollToTop))
        }
        return Placement(title = "", type = "function_button", items = items)
    }

    private fun handlePlacementsChange(placements: List<Placement>) {
        // Going through Main lets Rx callbacks on any thread write with setValue.
        viewModelScope.launch(Dispatchers.Main) {
            internalPlacements.value = placements
        }
    }

    private fun handleSceneEventChange(sceneEvent: SceneEvent) {
        viewModelScope.launch(Dispatchers.Main) {
            // setValue delivers to active observers at once, so they see the event before the
            // reset below. An observer that subscribes later gets Idle and does not replay an old
            // error or scroll.
            internalSceneEvent.value = sceneEvent
            // 馬上清空事件流
            internalSceneEvent.value = SceneEvent.Idle
        }
    }

    private fun handleTopInfoChange(topInfo: TopInfo) {
        viewModelScope.launch(Dispatchers.Main) {
            internalTopInfo.value = topInfo
        }
    }

    /**
     * Returns without posting if no list has been published or the position is out of range.
     * clickPosition is the item's index within its row, or -1 if the item is not found there. Only
     * album, top10 and recommend rows post an event.
     */
    private fun tracePlacementAlbumClick(placementPosition: Int, dramaId: String, dramaImageUrl: String, album: Any) {
        val placement = internalPlacements.value?.getOrNull(placementPosition) ?: return
        val clickPosition = placement.items.indexOf(album)
        when (placement.type) {
            // 劇單個別點擊
            "album" -> eventReceiver.post(
                ContentFeedClickEvent(
                    feedId = 0,
                    channelId = channel.channelId,
                    placementTitle = placement.title,
                    placementIndex = placementPosition,
                    contentId = dramaId,
                    columnIndex = clickPosition,
                    dataIndex = clickPosition,
                    apiType = placement.type,
                    imageUrl = dramaImageUrl,
                    indexOfSource = placement.sourceIndex
                )
            )
            "top10" -> {
                // A null rawPlacement makes the group and logic fields empty strings. A top10 row
                // with sourceIndex -1 is reported as "recommend".
                val rawPlacement = placement.rawPlacement as RecommendationV2?
                val placementType = if (placement.sourceIndex == -1) "recommend" else placement.type
                // dataIndex is the drama's index in the raw id list. It falls back to
                // clickPosition only when the raw placement or its id list is null; a drama
                // missing from the list gives -1.
                eventReceiver.post(
                    PlacementLogicContentEvent(
                        feedId = 0,
                        channelId = channel.channelId,
                        placementTitle = placement.title,
                        placementIndex = placementPosition,
                        contentId = dramaId,
                        columnIndex = clickPosition,
                        apiType = placementType,
                        groupId = rawPlacement?.groupId ?: "",
                        groupType = rawPlacement?.groupType ?: "",
                        logicType = rawPlacement?.logicType ?: "",
                        resultType = rawPlacement?.resultType ?: "",
                        imageUrl = dramaImageUrl,
                        indexOfSource = placement.sourceIndex,
                        dataIndex = rawPlacement?.dramaIds?.indexOf(dramaId) ?: clickPosition
                    )
                )
            }
            "recommend" -> {
                // Same fallbacks as top10, but it carries only groupId and resultType from the raw
                // Recommendation.
                val rawPlacement = placement.rawPlacement as Recommendation?
                eventReceiver.post(
                    PlacementContentEvent(
                        feedId = 0,
                        channelId = channel.channelId,
                        placementTitle = placement.title,
                        placementIndex = placementPosition,
                        contentId = dramaId,
                        columnIndex = clickPosition,
                        dataIndex = rawPlacement?.dramaIds?.indexOf(dramaId) ?: clickPosition,
                        apiType = placement.type,
                        groupId = rawPlacement?.groupId ?: "",
                        resultType = rawPlacement?.resultType ?: "",
                        imageUrl = dramaImageUrl,
                        indexOfSource = placement.sourceIndex
                    )
                )
            }
        }
    }

    /**
     * These read-only views let the screen observe the state but not write to it.
     */
    val placementsLiveData: LiveData<List<Placement>> get() = internalPlacements
    val sceneEventLiveData: LiveData<SceneEvent> get() = internalSceneEvent
    val topInfoLiveData: LiveData<TopInfo> get() = internalTopInfo

    /**
     * Only clears the manager's flag. No scene event is emitted, so the screen has to hide the
     * mask itself.
     */
    fun closeGradeMask() {
        gradeManager.childLockEnabled = false
    }

    /**
     * Drama items are traced and then open drama info. Filters and option groups open the product
     * list for the current channel. ScrollToTop sends a one-shot event. Other button actions and
     * other item types are ignored.
     */
    fun itemClick(placementPosition: Int, item: Any) {
        when (item) {
            is DramaEntity -> {
                val dramaId = item.dramaId
                // A missing vertical thumbnail is traced as an empty image URL.
                val posterUrl = item.thumbVerticalUrl.orEmpty()
                tracePlacementAlbumClick(placementPosition, dramaId, posterUrl, item)
                router.showDramaInfo(item.dramaId)
            }
            is DramaSimple -> {
                val dramaId = item.dramaId
                val posterUrl = item.portraitPosterUrl
                tracePlacementAlbumClick(placementPosition, dramaId, posterUrl, item)
                router.showDramaInfo(item.dramaId)
            }
            is PredefinedFilter -> router.showProductList(channel, item.name, item.options)
            is OptionGroup -> router.showProductList(channel, item.title, item.options)
            is FunctionButton -> when (item.action) {
                FunctionButton.FunctionAction.ScrollToTop -> handleSceneEventChange(SceneEvent.ScrollToTop)
                else -> {
                }
            }
        }
    }

    fun itemSelected(item: Any?) {
        // Disposing first drops a pending lookup even when the new item is a filter that starts
        // none, or is null.
        infoDisposable?.dispose()
        when (item) {
            is DramaEntity -> {
                // The poster and name from the item show at once; fetchDramaInfo then fills in the
                // rating, episodes and description.
                handleTopInfoChange(TopInfo(landscapePosterUrl = item.thumbUrl, dramaName = item.dramaName))
                fetchDramaInfo(item.dramaId)
            }
            is DramaSimple -> {
                handleTopInfoChange(TopInfo(landscapePosterUrl = item.landscapePosterUrl, dramaName = item.dramaName))
                fetchDramaInfo(item.dramaId)
            }
            is PredefinedFilter ->
                handleTopInfoChange(TopInfo(typeDrawable = R.drawable.tag, typeText = item.swatchColor, dramaName = item.name))
            is OptionGroup ->
                handleTopInfoChange(TopInfo(typeDrawable = R.drawable.tag, dramaName = item.title))
        }
    }

    /**
     * Reports the channel view and screen events on every visible call, then decides whether to
     * show the grade mask.
     */
    override fun onScreenVisible() {
        amplitudeTracker.reportChannelView(channel.channelId.toString(), channel.name)
        eventPoster.postEvent(ScreenViewEvent())
        eventPoster.postEvent(FeedScreenEvent(channel.channelId, 0))
        checkIsShowGradeMask()
    }

    /**
     * Posts one channel impression each time it is called.
     */
    fun screenResume() {
        eventReceiver.post(
            FeedChannelImpressionEvent(
                feedId = 0,
                channelId = channel.channelId
            )
        )
    }

    /**
     * Each start fetches again and republishes the placements.
     */
    fun screenStart() {
        fetchChannelDetail()
    }

    /**
     * Posts one impression for the row at position, with the ids and poster URLs of all its items
     * in display order. It skips the function row and positions not in the current list.
     */
    fun tracePlacementImpression(position: Int) {
        val placement = internalPlacements.value?.getOrNull(position) ?: return
        when (placement.type) {
            "top10" -> {
                // Same relabelling as the top10 click: sourceIndex -1 reports the row as
                // "recommend".
                val placementType = if (placement.sourceIndex == -1) "recommend" else placement.type
                val rawPlacement = placement.rawPlacement as RecommendationV2?
                eventReceiver.post(
                    PlacementLogicListEvent(
                        feedId = 0,
                        channelId = channel.channelId,
                        placementTitle = placement.title,
                        placementIndex = position,
                        apiType = placementType,
                        resultType = rawPlacement?.resultType ?: "",
                        groupId = rawPlacement?.groupId ?: "",
                        groupType = rawPlacement?.groupType ?: "",
                        logicType = rawPlacement?.logicType ?: "",
                        contentIdList = placement.items.map { it.dramaId },
                        contentImageList = placement.items.map { it.posterUrl },
                        indexOfSource = placement.sourceIndex
                    )
                )
            }
            "recommend" -> {
                val rawPlacement = placement.rawPlacement as Recommendation?
                eventReceiver.post(
                    PlacementResultEvent(
                        feedId = 0,
                        channelId = channel.channelId,
                        placementTitle = placement.title,
                        placementIndex = position,
                        apiType = placement.type,
                        resultType = rawPlacement?.resultType ?: "",
                        groupId = rawPlacement?.groupId ?: "",
                        contentIdList = placement.items.map { it.dramaId },
                        contentImageList = placement.items.map { it.posterUrl },
                        indexOfSource = placement.sourceIndex
                    )
                )
            }
            "album" -> {
                // Album rows have no raw metadata, so only the row title, position and content
                // lists are sent.
                eventReceiver.post(
                    PlacementImpressionEvent(
                        feedId = 0,
                        channelId = channel.channelId,
                        placementTitle = placement.title,
                        placementIndex = position,
                        apiType = placement.type,
                        contentIdList = placement.items.map { it.dramaId },
                        contentImageList = placement.items.map { it.posterUrl },
                        indexOfSource = placement.sourceIndex
                    )
                )
            }
        }
    }
}
