/*
 * Backs a drama detail screen by loading one drama and its trailing recommendations, turning them
 * into LiveData for the header, episode list, ten-episode range shortcuts, behind-the-scenes clips
 * and button labels, and routing clicks to the player, login flow or other screens. RxJava streams
 * feed the private handle*Change helpers, which post each value through viewModelScope on the main
 * dispatcher, so stream callbacks on any thread can publish. dramaInfo, lastWatchRecord and
 * isFavoriteAdded are shared mutable state, written by stream callbacks and read by the button
 * builders and click handlers. screenCreate or retryClick starts loading. Member data (watch
 * records, favorite status) is subscribed only once the drama stream terminates, and screenStart
 * refreshes it for logged-in members.
 */
package com.welsavo.app.brivetec.tv.ui.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics2.EventTracker
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.app.brivetec.tv.manager.PlayerBackManager
import com.welsavo.app.brivetec.tv.manager.PlayerBackManager.AboveScreenData
import com.welsavo.tracker.EventReceiver
import app.database.model.ContentRecord
import app.database.model.DramaEntity
import repository.DramaRepository
import drama.model.BtsInfo
import drama.model.DramaInfo
import drama.model.Episode
import app.sources.EntryType
import app.watch.EpisodeUtils
import error.ErrorMapper
import app.extensions.addTo
import favorite.FavoriteRepository
import app.episode.state.EpisodeEvent
import app.episode.state.EpisodeInfo
import app.episode.state.EpisodeMessage
import app.episode.state.EpisodeShortcut
import app.episode.state.ErrorState
import app.episode.state.FavoriteButtonData
import app.episode.state.WatchRecordButtonData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.partner.feature.MemberManager
import app.partner.feature.PlaybackGuard
import app.playback.model.Chapter
import app.member.model.Member
import app.model2.Package
import app.navigation.AppNavigator
import app.config2.PageSource
import app.player.model.PlayEndAction
import app.tv.playerui.MediaData
import app.tv.playerui.PlaybackInfo
import app.playback4.PlaybackRepository
import poster.EventPoster
import app.recommendation.model.Recommendation
import app.brivetec.recommendation.RecommendationRepository
import resource.ResourceProvider
import tracking.DramaInfoScreenEvent
import tracking.ScreenViewEvent
import playback.start.StartPlaybackController
import playback.start.StartPlaybackOp
import app.tracker.event.ContentPlacementEvent2
import app.tracker.event.ContentSourceEvent
import app.tracker.event.PlacementListEvent2
import watchrecord.WatchRecordRepository
import kotlin.math.abs

/**
 * dramaId keys every repository, tracking and navigation call. startPlaybackOp is a var because it
 * is cleared once its pending playback has been handled.
 */
class DramaInfoViewModel internal constructor(
    private val dramaId: String,
    private val sourceName: String,
    private var startPlaybackOp: StartPlaybackOp?,
    private val dramaRepo: DramaRepository,
    private val favoriteRepo: FavoriteRepository,
    private val playbackRepo: PlaybackRepository,
    private val recommendationRepo: RecommendationRepository,
    private val watchRecordRepo: WatchRecordRepository,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val playerBackManager: PlayerBackManager,
    private val playerManager: PlaybackGuard,
    private val router: AppNavigator,
    private val amplitudeTracker: EventTracker,
    private val eventReceiver: EventReceiver,
    private val eventPoster: EventPoster,
    private val errorTransformer: ErrorMapper
) : BaseViewModel() {

    private val TAG = DramaInfoViewModel::class.java.simpleName

    private val internalInfo = MutableLiveData<EpisodeInfo>()

    /**
     * Watch records keyed by each record's episodeAvailable; associateBy keeps the last record
     * when two share an id.
     */
    private val internalWatchRecords = MutableLiveData<Map<Int, ContentRecord>>()

    private val internalWatchRecordButtonData = MutableLiveData<WatchRecordButtonData>()
    private val internalFavoriteButtonData = MutableLiveData<FavoriteButtonData>()
    private val internalEpisodeShortcuts = MutableLiveData<List<EpisodeShortcut>>()
    private val internalEpisodes = MutableLiveData<List<Episode>>()
    private val internalTrailOrBts = MutableLiveData<List<BtsInfo>>()
    private val internalRecommendation = MutableLiveData<Recommendation?>()
    private val internalRecommendationTitle = MutableLiveData<String>()
    private val internalUserPackages = MutableLiveData<List<Package>>()
    /**
     * Starts as Retry and is replaced by Dismiss when the drama loads, or by ShowMessage when it
     * fails.
     */
    private val internalSceneState = MutableLiveData<EpisodeMessage>()
    private val internalSceneEvent = MutableLiveData<EpisodeEvent>()
    /**
     * Starts as UnknownError; every failing repository call overwrites it with its own mapped
     * ErrorState subtype.
     */
    private val internalDataState = MutableLiveData<ErrorState>()
    private val internalAboveScreenData = MutableLiveData<AboveScreenData?>()

    /**
     * Set inside the drama stream before the main-thread hop. It stays null until the first load
     * succeeds, so readers must handle null.
     */
    private var dramaInfo: DramaInfo? = null
    /**
     * Local favorite flag. favoriteClick flips it before the server answers, and
     * checkRemoteFavorite overwrites it with the server value.
     */
    private var isFavoriteAdded = false
    /**
     * The first premium watch record, or null when there is none, when logged out, or when it
     * points at a finished last episode.
     */
    private var lastWatchRecord: ContentRecord? = null
    private var startPlaybackTrigger: StartPlaybackController? = null
    /**
     * Both one-shot trace flags are cleared in onScreenInvisible, so each screen visit reports at
     * most once.
     */
    private var contentDetailPageViewedTraced = false
    private var recommendationSectionImpressed = false
    /**
     * Time of the last successful remote watch-record fetch. 0 means never fetched, so the next
     * fetchUserData loads remote records. Logging out sets it back to 0.
     */
    var fetchWatchRecordTimestampMillisecond = 0L

    val aboveScreenLiveData: LiveData<AboveScreenData?>
        get() = internalAboveScreenData

    val dataStateLiveData: LiveData<ErrorState>
        get() = internalDataState

    val episodeShortcutsLiveData: LiveData<List<EpisodeShortcut>>
        get() = internalEpisodeShortcuts

    val episodesLiveData: LiveData<List<Episode>>
        get() = internalEpisodes

    val favoriteButtonLiveDataData: LiveData<FavoriteButtonData>
        get() = internalFavoriteButtonData

    val infoLiveData: LiveData<EpisodeInfo>
        get() = internalInfo

    val recommendationLiveData: LiveData<Recommendation?>
        get() = internalRecommendation

    val recommendationTitleLiveData: LiveData<String>
        get() = internalRecommendationTitle

    val sceneEventLiveData: LiveData<EpisodeEvent>
        get() = internalSceneEvent

    val sceneStateLiveData: LiveData<EpisodeMessage>
        get() = internalSceneState

    val trailOrBtsLiveData: LiveData<List<BtsInfo>>
        get() = internalTrailOrBts

    val userPackagesLiveData: LiveData<List<Package>>
        get() = internalUserPackages

    val watchRecordButtonDataLiveData: LiveData<WatchRecordButtonData>
        get() = internalWatchRecordButtonData

    val watchRecordsLiveData: LiveData<Map<Int, ContentRecord>>
        get() = internalWatchRecords

    init {
        // lastWatchRecord is still null here, so the button starts with the watch-from-start label
        // and false.
        internalWatchRecordButtonData.value = generateWatchRecordButtonData()

        internalFavoriteButtonData.value = generateFavoriteButtonData()

        internalEpisodeShortcuts.value = emptyList()
        internalEpisodes.value = emptyList()
        internalTrailOrBts.value = emptyList()
        internalSceneState.value = EpisodeMessage.Retry
        internalSceneEvent.value = EpisodeEvent.Empty
        internalDataState.value = ErrorState.UnknownError
        // Seeded from the current profile synchronously; fetchUserData re-reads it later.
        internalUserPackages.value = memberManager.profile.getOwnerships()
        internalAboveScreenData.value = null

        // The trigger calls back with the loaded drama, an episode id and a behind-the-scenes id.
        // The callback acts only while startPlaybackOp is non-null.
        startPlaybackTrigger = startPlaybackOp?.createAction { dramaInfo, episodeId, btsId ->
            startPlaybackOp?.let { op ->
                // -1 means no episode to start, so a behind-the-scenes clip is played instead
                if (episodeId != -1) {
                    // Plays the chosen episode with AutoPlayNext, tagging playback with the op's
                    // source and entrance.
                    checkShowPlayerOfficialByEpisodeIdAndEpisodes(
                        episodeId,
                        dramaInfo.episodes,
                        PageSource.CONTENT_PAGE_PLAY.sourceName,
                        op.source,
                        op.optEntrance,
                        PlayEndAction.AutoPlayNext
                    )
                } else {
                    // Opens the clip list at the clip whose id equals btsId; the drama's
                    // categoryId is passed as the area id.
                    checkShowPlayerBtsByBtsId(dramaInfo.categoryId, btsId, dramaInfo.behindTheScenes)
                }
            }

            // Clearing both makes the later startPlayback calls in fetchDramaInfo and
            // finalizeWatchRecords no-ops through their safe calls, so a pending playback runs at
            // most once.
            startPlaybackOp = null
            startPlaybackTrigger = null
        }

        eventPoster.setScreen("CONTENTS")
    }

    /**
     * @brief 看過這部影集的話，是否直接跳到看到最後一集
     */
    @Synchronized
    private fun checkNeedScrollEpisode() {
        // Can run before the drama has loaded, because screenStart may fetch user data first. The
        // empty check makes that case a no-op.
        val episodes = dramaInfo?.episodes

        if (episodes.isNullOrEmpty()) return

        // With a resume record, selects the index of the episode whose episodeId equals the
        // record's episodeAvailable. For example, id 7 found at index 6 selects position 6. If no
        // episode matches, nothing is selected.
        if (lastWatchRecord != null) {
            // 找到上次觀看的集數，然後把位置這位置
            dramaInfo!!.episodes.forEachIndexed { index, episode ->
                if (episode.episodeId == lastWatchRecord!!.episodeAvailable) {
                    handleSceneEventChange(EpisodeEvent.SelectPosition(index))
                    return
                }
            }
        } else {
            // 要確認是不是訂戶，然後在挑選要看到第幾集
            val position = EpisodeUtils.findResumeIndex(
                memberManager.profile.isVip,
                dramaInfo?.episodes!!,
                history = null
            )
            // Without a resume record, the start index comes from EpisodeUtils using only the VIP
            // flag, with no history.
            handleSceneEventChange(EpisodeEvent.SelectPosition(position))
        }
    }

    private fun checkRecommendationTitle() {
        // Both the drama and the recommendation streams call this. Whichever finishes later sets
        // the title, and it includes the drama name only if dramaInfo is loaded by then; otherwise
        // the generic recommendation string is used.
        val title = dramaInfo?.let { resourceProvider.getFormattedString(R.string.recommendation_with_drama_title, it.dramaName) }
            ?: resourceProvider.getString(R.string.recommendation)

        handleRecommendationTitleChange(title)
    }

    private fun checkRemoteFavorite() {
        // On success the server status replaces the local flag and the button is rebuilt. On
        // failure the flag is left unchanged and a ReloadError is posted.
        favoriteRepo.fetchFavoriteStatus(dramaId)
            .subscribe(
                {
                    isFavoriteAdded = it
                    handleFavoriteButtonDataChange(generateFavoriteButtonData())
                },
                {
                    Logger.error(TAG, "Check remote favorite occur exception.", it)
                    handleDataStateChange(ErrorState.ReloadError(errorTransformer.map(it)))
                }
            )
            .addTo(disposables)
    }

    /**
     * Scans the whole list and opens the recommendation player at each index whose id matches.
     * When nothing matches, no screen opens.
     */
    private fun checkShowPlayerBtsByBtsId(areaId: Int, btsId: Int, btsList: List<BtsInfo>) {
        // 找到對應的需要播放的 bts Id
        btsList.forEachIndexed { index, item ->
            if (item.id == btsId) {
                router.showRecommendations(
                    dramaId,
                    areaId,
                    btsList,
                    selectedIndex = index
                )
            }
        }
    }

    /**
     * Shared by episode clicks, the watch-record button and the pending start op. Only pageSource,
     * entryType, entryTypeDetail and playEndAction differ between them.
     */
    private fun checkShowPlayerOfficialByEpisodeIdAndEpisodes(
        episodeId: Int,
        episodes: List<Episode>?,
        pageSource: String,
        entryType: EntryType,
        entryTypeDetail: String? = null,
        playEndAction: PlayEndAction
    ) {
        // A null or empty episode list makes the whole call do nothing, with no event or toast.
        if (!episodes.isNullOrEmpty()) {
            val episode = EpisodeUtils.findEpisodeById(episodeId, episodes)

            // The requested id is missing from the current list, so the screen is told the episode
            // was removed instead of opening the player.
            if (episode == null) {
                handleSceneEventChange(EpisodeEvent.ShowEpisodeRemovedToast)
                return
            }

            val drama = dramaInfo
            // The builder always sets autoPlay to false. Subtitle and category are read from
            // eventPoster at click time.
            val playbackInfo = PlaybackInfo.Builder().apply {
                dramaId = episode.dramaId
                dramaName = episode.dramaName
                this.episodeId = episodeId.toString()
                episodeName = episode.episodeName
                source = entryType.value
                thumbnailUrl = entryTypeDetail
                subtitle = eventPoster.subtitle()
                category = eventPoster.category()
                autoPlay = false
                this.playbackCompletionAction = playEndAction
            }.build()

            showPlayerOfficial(drama, episode, pageSource, playbackInfo)
        }
    }

    /**
     * Success needs no update because favoriteClick already flipped the flag. Failure posts a
     * RetryError and leaves the flag as flipped.
     */
    private fun deleteFavorite() {
        favoriteRepo.deleteFavorite(memberManager.profile.id, dramaId)
            .subscribe(
                {},
                {
                    Logger.error(TAG, "Delete favorite occur exception.", it)
                    handleDataStateChange(ErrorState.RetryError(errorTransformer.map(it)))
                }
            )
            .addTo(disposables)
    }

    /**
     * Starts both requests independently; neither waits for the other, so their results can arrive
     * in either order.
     */
    private fun fetchData() {
        fetchDramaInfo()
        fetchRecommendation()
    }

    /**
     * The map steps are used for side effects and pass the drama through unchanged. The drama is
     * stored first, then the stream hops to the main thread so the start trigger runs there, then
     * hops back to io to build text. Each handle*Change call posts its value to the main thread.
     */
    private fun fetchDramaInfo() {
        dramaRepo
            .getDrama(dramaId)
            .map {
                dramaInfo = it
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                startPlaybackTrigger?.startPlayback(it)
                it
            }
            .observeOn(Schedulers.io())
            .map {
                checkRecommendationTitle()
                it
            }
            .map {
                // Rating text is formatted from ratingAverage; episode progress text comes from
                // EpisodeUtils via getEpisodeStateString.
                val rating = resourceProvider.getFormattedString(R.string.rating_average_with, it.ratingAverage)
                val episodeState = getEpisodeStateString(it.episodeTotal, it.episodes.size, it.episodeAvailable)
                // Joins actor names with "/", no separator after the last one. Actors A, B, C give
                // "A/B/C", which is then wrapped in the cast label. No actors gives an empty
                // string.
                val cast = with(StringBuilder()) {
                    it.actors.forEachIndexed { index, actorInfo ->
                        append(actorInfo.name)
                        if (index != it.actors.size - 1) {
                            append("/")
                        }
                    }

                    if (isNotEmpty()) {
                        resourceProvider.getFormattedString(R.string.cast_with, this)
                    } else {
                        ""
                    }
                }

                handleInfoChange(
                    EpisodeInfo(
                        it.dramaName,
                        rating,
                        episodeState,
                        cast,
                        it.introduction,
                        it.thumbUrl,
                        it.announcement
                    )
                )
                it
            }
            .map {
                // Shortcuts depend only on the episode count; see getEpisodeShortcuts.
                handleEpisodesShortcutsChange(getEpisodeShortcuts(episodeSize = it.episodes.size))
                it
            }
            .map {
                handleEpisodesChange(it.episodes)
                it
            }
            .map {
                handleTrailOtBtsChange(it.behindTheScenes)
                it
            }
            .doFinally {
                // doFinally runs after success, error or disposal. Member data is therefore
                // subscribed even when the drama fails to load.
                registerUserObservable()
            }
            .subscribe(
                {
                    // On success the loading or retry message is dismissed. On error it is
                    // replaced by a message built from the mapped error.
                    handleSceneStateChange(EpisodeMessage.Dismiss)
                },
                {
                    Logger.error(TAG, "Fetch drama info occur exception.", it)
                    val errorInfo = errorTransformer.map(it)
                    handleSceneStateChange(EpisodeMessage.ShowMessage(errorInfo.buildMessage()))
                }
            )
            .addTo(disposables)
    }

    /**
     * Local records are read on every fetchUserData call, and a failure is only logged.
     */
    private fun fetchLocalWatchRecords() {
        watchRecordRepo.getLocalWatchRecords(memberManager.profile.id, dramaId)
            .subscribe(
                { watchRecords -> processWatchRecords(watchRecords) },
                {
                    Logger.error(TAG, "Fetch local watch records by drama id occur exception.", it)
                }
            )
            .addTo(disposables)
    }

    private fun fetchRecommendation() {
        // On failure the recommendation is posted as null and a ServerError is posted.
        recommendationRepo.fetchTrailingRecommendations(memberManager.profile.id, dramaId)
            .map {
                // 轉換 title
                checkRecommendationTitle()
                it
            }
            .subscribe(
                { handleRecommendationChange(it) },
                {
                    handleRecommendationChange(null)
                    Logger.error(TAG, "fetch recommendation for drama info occur exception.", it)
                    handleDataStateChange(ErrorState.ServerError(errorTransformer.map(it)))
                }
            )
            .addTo(disposables)
    }

    private fun fetchRemoteWatchRecords() {
        watchRecordRepo.getWatchRecords(memberManager.profile.id, dramaId)
            .subscribe(
                {
                    // The timestamp is stamped before processing and only on success, so a failed
                    // fetch leaves it unchanged and the next fetchUserData tries again.
                    fetchWatchRecordTimestampMillisecond = System.currentTimeMillis()
                    // 找播放的
                    processWatchRecords(it)
                },
                {
                    Logger.error(TAG, "Fetch remote watch records occur exception.", it)

                    handleDataStateChange(ErrorState.ClientError(errorTransformer.map(it)))
                }
            )
            .addTo(disposables)
    }

    /**
     * Local and remote records both go through processWatchRecords. When both run, the
     * watch-record state is finalized twice, and the later result wins.
     */
    private fun fetchUserData() {
        fetchLocalWatchRecords()

        // Check time diff
        if (abs(System.currentTimeMillis() - fetchWatchRecordTimestampMillisecond) >= AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND) {
            fetchRemoteWatchRecords()
        }

        checkRemoteFavorite()
        handleUserPackagesChange(memberManager.profile.getOwnerships())
    }

    /**
     * Publishes the record map and button label, scrolls to the resume episode, then offers
     * lastWatchRecord to the pending start trigger, if any.
     */
    private fun finalizeWatchRecords(watchRecords: List<ContentRecord>) {
        handleWatchRecordsChange(watchRecords.associateBy { it.episodeAvailable })
        handleWatchRecordButtonDataChange(generateWatchRecordButtonData())
        checkNeedScrollEpisode()
        startPlaybackTrigger?.startPlayback(episode = lastWatchRecord)
    }

    /**
     * Label and isAdded both follow isFavoriteAdded at call time.
     */
    private fun generateFavoriteButtonData(): FavoriteButtonData {
        return FavoriteButtonData(
            text = if (isFavoriteAdded) {
                resourceProvider.getString(R.string.remove_from_favorites)
            } else {
                resourceProvider.getString(R.string.add_to_favorites)
            },
            isAdded = isFavoriteAdded
        )
    }

    /**
     * With a record, its label must be non-null; the !! throws otherwise.
     */
    private fun generateWatchRecordButtonData(): WatchRecordButtonData {
        val record = lastWatchRecord

        // 沒有觀看記錄狀態
        if (record == null) {
            return WatchRecordButtonData(resourceProvider.getString(R.string.watch_from_start), false)
        } else {
            // 有觀看記錄狀態
            return WatchRecordButtonData(resourceProvider.getFormattedString(R.string.continue_watching_episode_number_label, record.label!!), true)
        }
    }

    /**
     * Positions are zero-based list indices; labels are one-based. 206 episodes give div 20 and
     * mod 6: twenty blocks 0–9 "1 - 10" through 190–199 "191 - 200", then 200–205 "201-206". 11
     * episodes give 0–9 "1 - 10" plus 10–10 "11". Exactly 10, or fewer, give an empty list.
     */
    private fun getEpisodeShortcuts(episodeSize: Int): List<EpisodeShortcut> {
        val list = mutableListOf<EpisodeShortcut>()
        val div = episodeSize / EPISODE_SHORTCUT_COUNT
        val mod = episodeSize % EPISODE_SHORTCUT_COUNT
        /* For design ui
        * Eg.
        * 有206個 Ep -> 0 - 9, 10 - 19, 20 - 29 ... 200 - 205
        *
        * 有11個 Ep -> 0 - 9, 10 -10
        * 有152個 Ep -> 0 - 9, 10 - 19, 20 - 29 ... 150 - 151
        *
        * 有9個 Ep -> // 不需要
        * */
        // shortcut episodes with equal shortcut count
        if (1 == div && mod != 0 || 1 < div) {
            for (i in 0 until div) {
                // Block i covers indices i*10 through i*10+9. For i = 2 that is 20–29, labelled
                // "21 - 30".
                val start = i * EPISODE_SHORTCUT_COUNT
                val end = EPISODE_SHORTCUT_COUNT - 1 + i * EPISODE_SHORTCUT_COUNT
                list.add(
                    EpisodeShortcut(
                        start,
                        end,
                        "${start + 1} - ${(i + 1) * EPISODE_SHORTCUT_COUNT}",
                        false
                    )
                )
            }

            if (list.isNotEmpty() && mod != 0) {
                // The remainder block starts right after the last full block. A single leftover
                // episode gets a one-number label; otherwise the label has no spaces around the
                // dash.
                val start = div * EPISODE_SHORTCUT_COUNT
                val end = mod - 1 + div * EPISODE_SHORTCUT_COUNT
                list.add(
                    EpisodeShortcut(
                        start,
                        end,
                        if (1 == mod) {
                            "${start + 1}"
                        } else {
                            "${start + 1}-${start + mod}"
                        },
                        false
                    )
                )
            }
        }

        return list
    }

    private fun getEpisodeStateString(episodeTotal: Int, episodeLength: Int, episodeAvailable: Int): String {
        return EpisodeUtils.buildEpisodeLabel(
            resourceProvider,
            episodeTotal,
            episodeLength,
            episodeAvailable
        )
    }

    /**
     * Every handle*Change helper launches on Dispatchers.Main, so LiveData.value is updated
     * asynchronously. Code that reads .value right after calling one may still see the old value.
     */
    private fun handleAboveScreenDataChange(data: AboveScreenData?) =
        viewModelScope.launch(Dispatchers.Main) { internalAboveScreenData.value = data }

    private fun handleDataStateChange(state: ErrorState) =
        viewModelScope.launch(Dispatchers.Main) { internalDataState.value = state }

    private fun handleEpisodesChange(episodes: List<Episode>) =
        viewModelScope.launch(Dispatchers.Main) { internalEpisodes.value = episodes }

    private fun handleEpisodesShortcutsChange(episodeShortcuts: List<EpisodeShortcut>) =
        viewModelScope.launch(Dispatchers.Main) { internalEpisodeShortcuts.value = episodeShortcuts }

    private fun handleFavoriteButtonDataChange(buttonData: FavoriteButtonData) =
        viewModelScope.launch(Dispatchers.Main) { internalFavoriteButtonData.value = buttonData }

    private fun handleInfoChange(info: EpisodeInfo) =
        viewModelScope.launch(Dispatchers.Main) { internalInfo.value = info }

    private fun handleRecommendationChange(recommendation: Recommendation?) =
        viewModelScope.launch(Dispatchers.Main) { internalRecommendation.value = recommendation }

    private fun handleRecommendationTitleChange(title: String) =
        viewModelScope.launch(Dispatchers.Main) { internalRecommendationTitle.value = title }

    /**
     * The event is set and then immediately reset to Empty. Active observers receive the real
     * event, while an observer attaching later only replays Empty, and the same event can be sent
     * again.
     */
    private fun handleSceneEventChange(state: EpisodeEvent) =
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.value = state
            internalSceneEvent.value = EpisodeEvent.Empty
        }

    private fun handleSceneStateChange(state: EpisodeMessage) =
        viewModelScope.launch(Dispatchers.Main) { internalSceneState.value = state }

    private fun handleTrailOtBtsChange(trailerOrBts: List<BtsInfo>) =
        viewModelScope.launch(Dispatchers.Main) { internalTrailOrBts.value = trailerOrBts }

    private fun handleUserPackagesChange(packages: List<Package>) =
        viewModelScope.launch(Dispatchers.Main) { internalUserPackages.value = packages }

    private fun handleWatchRecordButtonDataChange(buttonData: WatchRecordButtonData) =
        viewModelScope.launch(Dispatchers.Main) { internalWatchRecordButtonData.value = buttonData }

    private fun handleWatchRecordsChange(watchRecords: Map<Int, ContentRecord>) =
        viewModelScope.launch(Dispatchers.Main) { internalWatchRecords.value = watchRecords }

    /**
     * Only the first premium record is used as the resume point. If none exists, the state is
     * finalized at once with no resume record.
     */
    private fun processWatchRecords(watchRecords: List<ContentRecord>) {
        val record = watchRecords.firstOrNull { it.premium }

        if (record != null) {
            // Fetch the playback to find where the postlude starts
            var bts: Long? = null

            // Fetches that episode's playback only to find where its POSTLUDE chapter starts; bts
            // stays null if the fetch fails or no such chapter exists.
            playbackRepo.fetchDrama(dramaId = dramaId, episodeId = record.episodeAvailable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally runs after the success or error callback, so bts is already set
                    // here. The check runs on fetch failure too.
                    val isLastEpisode = dramaInfo?.let { EpisodeUtils.isLastEpisode(record.episodeAvailable, it.episodes) } ?: false
                    val isFinished = EpisodeUtils.isFinished(record.expiresAt, bts, record.playedAt)

                    // 如果是最後一集而且倒數已經結束，就不要看過的集數
                    lastWatchRecord = if (isLastEpisode && isFinished) {
                        null
                    } else {
                        record
                    }

                    finalizeWatchRecords(watchRecords)
                }
                .subscribe(
                    {
                        bts = it.chapters.find { chapter -> chapter.type == Chapter.ChapterType.POSTLUDE }
                            ?.start
                    },
                    {
                        Logger.error(TAG, "Fetch playback failed in processWatchRecords", it)
                    }
                )
                .addTo(disposables)
        } else {
            lastWatchRecord = null
            finalizeWatchRecords(watchRecords)
        }
    }

    /**
     * Any profile that is not a Member is treated as logged out: the favorite flag, resume record
     * and fetch timestamp are cleared, and empty records are finalized.
     */
    private fun registerUserObservable() {
        memberManager.profileFlowable
            .subscribe(
                {
                    if (it is Member) {
                        fetchUserData()
                    } else {
                        isFavoriteAdded = false
                        handleFavoriteButtonDataChange(generateFavoriteButtonData())
                        lastWatchRecord = null
                        fetchWatchRecordTimestampMillisecond = 0
                        finalizeWatchRecords(emptyList())
                    }
                },
                {
                    Logger.warn(TAG, "Register user observable occur exception.", it)
                }
            ).addTo(disposables)
    }

    private fun saveFavorite() {
        // Nothing is sent while the drama is not loaded. On failure a MessageError is posted.
        dramaInfo?.let {
            favoriteRepo.addFavorite(memberManager.profile.id, it.dramaId, it)
                .subscribe(
                    {},
                    { error ->
                        Logger.error(TAG, "Save favorite occur exception.", error)
                        handleDataStateChange(ErrorState.MessageError(errorTransformer.map(error)))
                    }
                )
                .addTo(disposables)
        }
    }

    /**
     * The subscription dialog is opened from the callback given to the access check; when that
     * callback runs is decided by PlaybackGuard.
     */
    private fun showPlayerOfficial(drama: DramaInfo?, episode: Episode, pageSource: String, playbackInfo: PlaybackInfo) {
        playerManager.checkPlaybackAccess(dramaInfo = drama, episode = episode, dramaName = pageSource) {
            router.showSubscriptionDialog(MediaData(playbackInfo), 5487)
        }
    }

    private fun traceRecommendationClick(position: Int, drama: DramaEntity) {
        // Nothing is reported until recommendations are loaded. dataIndex is -1 when the clicked
        // drama is not in recommendation.dramaIds.
        val recommendation = internalRecommendation.value ?: return
        // A drama with null labels counts as not premium.
        val isPremium = drama.labels?.any { EventTracker.isPremiumLabel(it.text) } ?: false
        amplitudeTracker.reportPageView(
            category = "content_detail",
            dbRecommendId = drama.dramaId,
            dbRecommendName = drama.title(),
            dbCategoryName = isPremium,
            isVIP = drama.isPremium(),
            entryPosition = position.toDouble(),
            sourceName = internalRecommendationTitle.value ?: "",
            section = "recommend"
        )
        eventReceiver.post(
            ContentPlacementEvent2(
                sourceContentId = dramaId,
                placementTitle = internalRecommendationTitle.value ?: "",
                placementIndex = 0,
                contentId = drama.dramaId,
                groupId = recommendation.groupId,
                resultType = recommendation.resultType,
                columnIndex = position,
                dataIndex = recommendation.dramaIds.indexOf(drama.dramaId),
                apiType = recommendation.type,
                imageUrl = drama.thumbUrl
            )
        )
    }

    private fun traceRecommendationSectionImpression(recommendation: Recommendation) {
        // Reports the section at most once per visibility, and never for an empty recommendation.
        if (recommendation.dramas.isEmpty()) return
        if (recommendationSectionImpressed) return
        recommendationSectionImpressed = true
        amplitudeTracker.sendPageView(
            category = "content_detail",
            section = recommendation.dramas.map { it.title() }.toTypedArray(),
            signInStatus = true,
            sourceId = internalRecommendationTitle.value ?: "",
            sourceName = "recommend"
        )
    }

    /**
     * Playing from the episode list uses ReplayCurrent; the watch-record button uses AutoPlayNext.
     */
    fun episodeClick(episode: Episode) {
        // 可以播放該集數
        checkShowPlayerOfficialByEpisodeIdAndEpisodes(
            episodeId = episode.episodeId,
            episodes = dramaInfo?.episodes,
            pageSource = PageSource.CONTENT_PAGE_EPISODE.sourceName,
            entryType = EntryType.DRAMA_INFO,
            playEndAction = PlayEndAction.ReplayCurrent
        )
    }

    /**
     * Finds the shortcut whose range contains position: 15 with blocks 0–9 and 10–19 gives index
     * 1. No match gives -1, coerced to 0. Flags are changed in place on the current list objects,
     * so only the scroll event notifies observers.
     */
    fun episodeSelected(position: Int) {
        // reset selected
        internalEpisodeShortcuts.value?.let { episodesShortcut ->
            // 找到目前點擊的 [ 0 - 9 ] = A 的 pos; falls back to the first shortcut
            val index = episodesShortcut.indexOfFirst {
                position <= it.programmingEndPosition && it.programmingStartPosition <= position
            }.coerceAtLeast(0)

            // 直接去選這個
            episodesShortcut
                .forEachIndexed { i, it ->
                    it.isActivated = i == index
                }

            // Scroll bar 定位置
            handleSceneEventChange(EpisodeEvent.ScrollToPosition(index))
        }
    }

    /**
     * Jumping to a block selects its first zero-based index, e.g. 10 for "11 - 20".
     */
    fun episodeShortcutClick(episodeShortcut: EpisodeShortcut) {
        handleSceneEventChange(EpisodeEvent.SelectPosition(episodeShortcut.programmingStartPosition))
    }

    /**
     * MARK: 動作
     */

    fun favoriteClick() {
        // Logged-out users go to the login flow, and the favorite state is left untouched.
        if (memberManager.isLoggedOut()) {
            router.navigateToLoginFlow(
                memberManager.hasProfiles(),
                PageSource.CONTENT_PAGE_FAVORITE.sourceName
            )
        } else {
            // The request is sent first, then the flag is flipped and the button rebuilt without
            // waiting for the result.
            if (isFavoriteAdded) {
                deleteFavorite()
            } else {
                saveFavorite()
            }

            // 反轉紀錄
            isFavoriteAdded = !isFavoriteAdded

            handleFavoriteButtonDataChange(generateFavoriteButtonData())
        }
    }

    /**
     * Clears the one-shot trace flags so the next visit reports again.
     */
    override fun onScreenInvisible() {
        contentDetailPageViewedTraced = false
        recommendationSectionImpressed = false
    }

    override fun onScreenVisible() {
        // Both screen events are posted on every visible transition.
        eventPoster.postEvent(ScreenViewEvent())
        eventPoster.postEvent(DramaInfoScreenEvent(dramaId))
    }

    fun processPlayerBack() {
        // Data handed over from a returning player is handled once, then cleared through the main
        // dispatcher.
        internalAboveScreenData.value?.let {
            playerBackManager.handleAboveScreenData(it, recommendationRepo, router)
            handleAboveScreenDataChange(null)
        }
    }

    fun recommendationClick(position: Int, drama: DramaEntity) {
        // The click is reported before navigating, while the current recommendation is still in
        // LiveData.
        traceRecommendationClick(position, drama)
        router.showDramaInfo(drama.dramaId)
    }

    fun retryClick() {
        fetchData()
    }

    /**
     * MARK: Life cycle
     */

    fun screenCreate() {
        fetchData()
    }

    fun screenReceiveDataFromAboveScreen(aboveScreenData: AboveScreenData) {
        handleAboveScreenDataChange(aboveScreenData)
    }

    fun screenResume() {
        // The source name is converted with PageSource.getPageValue before posting.
        eventReceiver.post(ContentSourceEvent(contentId = dramaId, source = PageSource.getPageValue(sourceName)))
    }

    fun screenStart() {
        // Refreshes member data on each start; the remote watch-record fetch inside stays
        // throttled to once an hour.
        if (memberManager.isMemberLoggedIn()) {
            fetchUserData()
        }
    }

    fun traceContentDetailPageViewed() {
        if (contentDetailPageViewedTraced) return
        // The flag is set only after the drama is known, so a call before loading does not use up
        // this visit's report.
        val drama = dramaInfo ?: return
        contentDetailPageViewedTraced = true
        amplitudeTracker.reportContentView(
            category = drama.actors.map { it.name }.toTypedArray(),
            genre = drama.genreIds().map { it.toString() }.toTypedArray(),
            section = "",
            tags = drama.genres.map { it.key }.toTypedArray(),
            sourceId = dramaId,
            sourceName = drama.dramaName,
            sourcePosition = drama.viewCount.toString(),
            prePage = drama.year.toString(),
            preSource = "",
            source = "",
            itemSubType = EventTracker.isPremiumLabel(drama.dramaStatus)
        )
    }

    fun traceRecommendationImpression() {
        // The section impression is throttled, but the placement list event is posted on every
        // call. Missing thumbnails are sent as empty strings.
        internalRecommendation.value?.let { recommendation ->
            traceRecommendationSectionImpression(recommendation)
            eventReceiver.post(
                PlacementListEvent2(
                    placementTitle = internalRecommendationTitle.value ?: "",
                    placementIndex = 0,
                    apiType = recommendation.type,
                    resultType = recommendation.resultType,
                    groupId = recommendation.groupId,
                    contentIdList = recommendation.dramas.map { it.dramaId },
                    contentImageUrlList = recommendation.dramas.map { it.thumbUrl.orEmpty() }
                )
            )
        }
    }

    fun trailOrBtsClick(position: Int) {
        // Needs both the clip list and the drama. The zero-based clip position plus one is passed
        // to the access check as the episode id.
        internalTrailOrBts.value?.let { bts ->
            dramaInfo?.let { content ->
                playerManager.requireAccess(drama = content, episodeId = position + 1) {
                    router.showRecommendations(dramaId, content.categoryId, bts, position)
                }
            }
        }
    }

    fun watchRecordClick() {
        val episodes = dramaInfo?.episodes
        // Without a resume record the first episode's id is used. When no episodes exist it falls
        // back to 1, and the call below then does nothing because the list is null or empty.
        val episodeId = if (lastWatchRecord == null) {
            // 取得第一個 episode 的 id
            episodes?.firstOrNull()?.episodeId ?: 1
        } else {
            lastWatchRecord!!.episodeAvailable
        }

        checkShowPlayerOfficialByEpisodeIdAndEpisodes(
            episodeId = episodeId,
            episodes = episodes,
            pageSource = PageSource.CONTENT_PAGE_PLAY.sourceName,
            entryType = EntryType.DRAMA_INFO,
            playEndAction = PlayEndAction.AutoPlayNext
        )
    }

    companion object {
        /**
         * Block size for getEpisodeShortcuts; a drama needs more than this many episodes to get
         * shortcuts.
         */
        const val EPISODE_SHORTCUT_COUNT = 10

        const val EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLISECOND = "extra_fetch_watch_record_timestamp_millisecond"

        /*   1 hour  */
        private const val AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND = 3600 * 1000L
    }
}

// The curated channels the drama is filed under, reported as content_channels.
private fun DramaInfo.genreIds(): List<Int> = channelIds
