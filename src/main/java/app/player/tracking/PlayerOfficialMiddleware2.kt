/*
 * Reacts to player, episode, child-lock, device-limit and subtitle actions by starting repository
 * and API requests whose results come back as new dispatched actions, and then hands every action
 * on to next.proceed unchanged. Side effects run before the next stage, so the state read here is
 * the state from before the action is reduced. Each subscription goes into one CompositeDisposable
 * that release() clears. subtitleSelection is filled by the profile-driven settings load started
 * on MediaPreparing and read on the first MediaReady to pick subtitle languages, so the saved
 * choice only applies if it arrives first. Playback authorization is cancelled before every new
 * request and on pause, device limit and release.
 */
package app.player.tracking

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import app.playback.model.Chapter
import api.model.ApiEpisode
import app.brivetec.recommendation.RecommendationRepository
import app.childlock.ChildLock
import app.extensions.addTo
import app.partner.feature.ChildLockManager
import app.partner.feature.MemberManager
import app.player.meta.PlayerMetadata
import app.player.redux.PlayerAction
import app.playback.state.DeviceLimitAction
import app.playback.state.DialogEvent
import app.playback.state.EpisodeListAction
import app.playback.state.StreamAction as PlaybackFetchEvent
import app.playback.state.SubtitleAction2
import app.playback.state.SubtitleSettingsAction
import app.playback4.PlaybackRepository
import app.playback5.PlaybackAuthDevice
import app.playback7.PlaybackAuthLoader
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import app.watch.EpisodeUtils
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import watchrecord.WatchRecordRepository
import java.util.concurrent.TimeUnit
import dramaclient.DramaApiClient
import playable.PlayableType
import subtitle.SubtitleRepository

/**
 * Every request, delayed dispatch and profile subscription started here stays alive until
 * release() is called, so the owner must call it when the player goes away.
 */
class PlayerOfficialMiddleware2 internal constructor(
    private val dramaApiClient: DramaApiClient,
    private val gradeManager: ChildLockManager,
    private val recommendationRepo: RecommendationRepository,
    private val subtitleSettingsRepo: SubtitleRepository,
    private val watchRecordRepo: WatchRecordRepository,
    private val playbackRepo: PlaybackRepository,
    private val playerPlaybackAuthManager: PlaybackAuthLoader,
    private val memberManager: MemberManager,
) : Middleware<PlayerOfficialState> {

    private val tag = PlayerOfficialMiddleware2::class.java.simpleName

    /**
     * clear() in release disposes all members but leaves the composite usable, so later intercept
     * calls can still add subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Saved per-drama subtitle choice: title holds the primary locale code and artist the
     * secondary, as written by saveSubtitleLanguageConfig. Null until loadSubtitleSettings
     * succeeds; only set on the main thread.
     */
    private var subtitleSelection: PlayerMetadata? = null

    /**
     * Latest profile subscription; it is removed from disposables (which disposes it) before a new
     * one starts, so repeated MediaPreparing actions keep a single profile observer.
     */
    private var loginStateDisposable: Disposable? = null

    override fun intercept(
        state: PlayerOfficialState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerOfficialState>
    ): ReduxAction {
        when {
            // action.episodeId is used as the episode index; nothing is fetched if drama info has
            // not been loaded yet.
            action is EpisodeListAction.SelectEpisode -> {
                val dramaId = state.dramaInfo?.dramaId
                if (dramaId != null) {
                    loadPlaylistPage(dramaId = dramaId, episodeIndex = action.episodeId, dispatch = dispatchFunction)
                    loadNextPlaylistPage(
                        dramaId = dramaId,
                        episodeIndex = action.episodeId,
                        episodes = state.dramaInfo?.episodes,
                        dispatch = dispatchFunction
                    )
                }
            }
            // The child-lock result becomes either VerifySuccess (no lock screen needed) or a Show
            // dialog event.
            action is DialogEvent.CheckChildLock -> {
                observeSkipEvents(dispatchFunction)
            }
            action is DialogEvent.VerifyInput -> {
                checkAndDispatch(action.pin, dispatchFunction)
            }
            // Loads detail, watch records and the current page here; the next-page prefetch waits
            // for FetchedDramaInfo because it needs the episode list.
            action is PlaybackFetchEvent.FetchDramaInfo -> {
                loadDramaDetail(
                    dramaId = action.dramaId,
                    episodeIndex = action.episodeId,
                    dispatch = dispatchFunction
                )
            }
            // state.dramaInfo is read before this action is reduced. The episodes used are the
            // ones in this fetched info.
            action is PlaybackFetchEvent.FetchedDramaInfo -> {
                loadNextPlaylistPage(
                    dramaId = action.dramaId,
                    episodeIndex = action.episodeId,
                    episodes = action.dramaInfo?.episodes,
                    dispatch = dispatchFunction
                )
            }
            action is PlayerAction.MediaPreparing -> {
                // Non-drama media passes through with no side effects.
                if (isDramaPlayable(action.playableData).not()) return@intercept next.proceed(state, action, dispatchFunction)

                val dramaId = action.playableData.dramaId
                val episodeIndex = action.playableData.episodeId?.toInt()
                // A missing drama id or episode id also passes the action on with no requests
                // started.
                if (dramaId == null || episodeIndex == null) return@intercept next.proceed(state, action, dispatchFunction)

                subscribePlaybackSource(
                    dramaId = dramaId,
                    episodeIndex = episodeIndex,
                    dispatch = dispatchFunction
                )
                loadLocalWatchRecords(dramaId, dispatchFunction)
                loadPlaylistPage(dramaId, episodeIndex, dispatchFunction)
                loadNextPlaylistPage(dramaId, episodeIndex, state.dramaInfo?.episodes, dispatchFunction)
                // Uses episodes from the current state, which are null before drama info arrives;
                // null is treated as an empty list.
                removeWatchRecordIfComplete(dramaId, episodeIndex, state.dramaInfo?.episodes)

                // Started last; it replaces any earlier profile subscription and drives the
                // subtitle settings loads.
                observeLoginState(dramaId, dispatchFunction)
            }
            action is PlayerAction.MediaReady -> {
                // Playing starts an authorization request whose device-limit dispatches have no
                // extra delay; any other ready state cancels the pending request.
                if (action.isPlaying) {
                    requestPlaybackAuthorization(
                        durationMillis = action.durationInMillis,
                        state = state,
                        dispatch = dispatchFunction,
                        delaySeconds = 0L
                    )
                } else {
                    playerPlaybackAuthManager.cancel()
                }

                if (action.initialReady) {
                    // Subtitles that are always on never count as needing a primary language to be
                    // cleared.
                    val hasSubtitleAlwaysOn = action.subtitleLanguageConfig?.isSubtitleAlwaysOn ?: false
                    // True only when a saved selection exists, it has no primary code, and
                    // subtitles are not always on.
                    val needToSetPrimaryLanguage = (hasSubtitleAlwaysOn.not() && subtitleSelection?.title == null)
                            && subtitleSelection != null
                    // True when a saved selection exists but has no secondary code.
                    val needToSetSecondaryLanguage = subtitleSelection != null && subtitleSelection?.artist == null

                    val selectedPrimarySubtitle = action.subtitleLanguageConfig?.languages?.find { item ->
                        item.localeCode == subtitleSelection?.title
                    }
                    // The saved secondary language is only honoured for subscribed members;
                    // otherwise this stays null.
                    val selectedSecondarySubtitle = action.subtitleLanguageConfig?.languages?.find { item ->
                        memberManager.isSubscribed() && item.localeCode == subtitleSelection?.artist
                    }

                    // Examples: saved ("en", null) with "en" listed gives primary en, secondary
                    // null; saved (null, null) without always-on clears both; no saved selection
                    // keeps the config's defaults; saved ("en", "ja") for a subscriber with both
                    // listed gives en and ja, but for a non-subscriber both fall back to the
                    // config defaults.
                    val targetPrimaryLanguage = when {
                        (needToSetPrimaryLanguage && needToSetSecondaryLanguage) -> {
                            null
                        }
                        selectedPrimarySubtitle != null && needToSetSecondaryLanguage -> {
                            selectedPrimarySubtitle
                        }
                        (selectedPrimarySubtitle != null && selectedSecondarySubtitle != null) -> {
                            selectedPrimarySubtitle
                        }
                        else -> action.subtitleLanguageConfig?.primaryLanguage
                    }
                    val targetSecondaryLanguage = when {
                        (needToSetPrimaryLanguage && needToSetSecondaryLanguage) -> {
                            null
                        }
                        selectedPrimarySubtitle != null && needToSetSecondaryLanguage -> {
                            null
                        }
                        // Any unmatched saved language falls back to the config's own secondary
                        // language.
                        selectedPrimarySubtitle == null || selectedSecondarySubtitle == null -> {
                            action.subtitleLanguageConfig?.secondaryLanguage
                        }
                        else -> {
                            selectedSecondarySubtitle
                        }
                    }

                    // If the config is null the dispatched list is null too. This is a
                    // SubtitleAction2 type, not matched by the SubtitleSettingsAction branches
                    // below.
                    dispatchFunction(
                        SubtitleAction2.SetLanguageList(
                            action.subtitleLanguageConfig?.copy(
                                primaryLanguage = targetPrimaryLanguage,
                                secondaryLanguage = targetSecondaryLanguage
                            )
                        )
                    )
                }
            }
            // Once the device limit is shown, further authorization requests stop until Dismiss
            // restarts them.
            action is DeviceLimitAction.ReachMaxCapacity -> {
                playerPlaybackAuthManager.cancel()
            }
            action is DeviceLimitAction.Dismiss -> {
                // Restarts authorization with the stored duration; the handler's ReachMaxCapacity
                // or End dispatches then wait 2 seconds.
                requestPlaybackAuthorization(
                    durationMillis = state.durationInMillis,
                    state = state,
                    dispatch = dispatchFunction,
                    delaySeconds = 2L
                )
            }
            // Each subtitle settings action saves all three settings: the changed one from the
            // action and the other two from pre-reduce state. The language config is skipped when
            // the drama id or config is unknown.
            action is SubtitleSettingsAction.SetBackground -> {
                saveSubtitleBackground(action.background)
                val dramaId = state.dramaInfo?.dramaId
                val subtitleLanguageConfig = state.subtitleLanguageConfig
                if (dramaId != null && subtitleLanguageConfig != null) {
                    saveSubtitleLanguageConfig(dramaId, subtitleLanguageConfig)
                }
                saveSubtitleSize(state.subtitleSize)
            }
            action is SubtitleSettingsAction.SetLanguageList -> {
                // Same three saves as SetBackground, but the language config comes from the
                // action.
                saveSubtitleBackground(state.subtitleBackground)
                val dramaId = state.dramaInfo?.dramaId
                val newSubtitleLanguageConfig = action.subtitleLanguageConfig
                if (dramaId != null && newSubtitleLanguageConfig != null) {
                    saveSubtitleLanguageConfig(dramaId, newSubtitleLanguageConfig)
                }
                saveSubtitleSize(state.subtitleSize)
            }
            action is SubtitleSettingsAction.SetSize -> {
                // Same three saves, with the size taken from the action.
                saveSubtitleBackground(state.subtitleBackground)
                val dramaId = state.dramaInfo?.dramaId
                val subtitleLanguageConfig = state.subtitleLanguageConfig
                if (dramaId != null && subtitleLanguageConfig != null) {
                    saveSubtitleLanguageConfig(dramaId, subtitleLanguageConfig)
                }
                saveSubtitleSize(action.size)
            }
        }

        return next.proceed(state, action, dispatchFunction)
    }

    private fun checkAndDispatch(pin: String, dispatch: (ReduxAction) -> Unit) {
        gradeManager.verifyPin(pin) {
            dispatchBooleanResult(dispatch, it)
        }
    }

    private fun saveSubtitleSize(size: SubtitleSettings.Size) {
        // The size is stored as its simple class name, such as "Small", which observeSubtitleSize
        // matches back. The empty error consumer keeps RxJava from raising
        // OnErrorNotImplementedException after doOnError has logged.
        subtitleSettingsRepo.setSubtitleSize(size::class.java.simpleName)
            .doOnError {
                Logger.AppLogger.error(tag, "failed to save subtitle size", it)
            }
            .subscribe({}, {})
            .addTo(disposables)
    }

    private fun loadSubtitleSettings(dramaId: String, dispatch: (ReduxAction) -> Unit) {
        // Only stores the selection; it is read on the next initial MediaReady and dispatches
        // nothing itself.
        subtitleSettingsRepo.getSettingsForDrama(dramaId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { it ->
                subtitleSelection = it
            }
            .subscribe({}, { Logger.AppLogger.error(tag, "failed to load subtitle settings", it) })
            .addTo(disposables)
    }

    private fun removeWatchRecordIfComplete(dramaId: String, episodeIndex: Int, episodes: List<ApiEpisode>?) {
        // When the drama has been watched to the end, its trailing recommendation is removed for
        // this drama.
        if (EpisodeUtils.helper.isLastEpisodeInList(episodeIndex, episodes ?: emptyList())) {
            recommendationRepo.removeTrailingRecommendation(dramaId)
        }
    }

    private fun loadPlaylistPage(dramaId: String, episodeIndex: Int, dispatch: (ReduxAction) -> Unit) {
        // Runs on the io scheduler and delivers on the main thread. endPosition is the start of
        // the first POSTLUDE chapter, or null when there is none.
        playbackRepo.fetchDrama(dramaId = dramaId, episodeId = episodeIndex)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { playbackInfo ->
                    val endPosition = playbackInfo.chapters.find { it.type == Chapter.ChapterType.POSTLUDE }?.start
                    dispatch(PlaybackFetchEvent.FetchedPlaybackInfo(playbackInfo, endPosition))
                },
                { throwable ->
                    Logger.AppLogger.warn(tag, "Fetch $dramaId-$episodeIndex playback occur exception.", throwable)

                    // The failure action lets the reducer react, since no playback info will
                    // follow.
                    dispatch(PlaybackFetchEvent.FetchPlaybackInfoFailed)
                }
            )
            .addTo(disposables)
    }

    private fun loadNextPlaylistPage(dramaId: String, episodeIndex: Int, episodes: List<ApiEpisode>?, dispatch: (ReduxAction) -> Unit) {
        // Null episodes are treated as an empty list.
        val isCompleted = EpisodeUtils.helper.isLastEpisodeInList(episodeIndex, episodes ?: emptyList())
        if (isCompleted.not()) {
            // Prefetches the following episode, e.g. index 4 fetches 5; the log message on failure
            // shows the current index.
            playbackRepo.fetchDrama(dramaId = dramaId, episodeId = episodeIndex + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { playbackInfo ->
                        dispatch(PlaybackFetchEvent.FetchedNextPlaybackInfo(playbackInfo))
                    },
                    { throwable ->
                        Logger.AppLogger.warn(tag, "Fetch next $dramaId-$episodeIndex playback occur exception.", throwable)

                        dispatch(PlaybackFetchEvent.FetchNextPlaybackInfoFailed)
                    }
                )
                .addTo(disposables)
        }
    }

    private fun loadDramaDetail(dramaId: String, episodeIndex: Int, dispatch: (ReduxAction) -> Unit) {
        // Ownerships are dispatched at once, before any network work starts.
        dispatch(PlaybackFetchEvent.FetchedUserPackages(memberManager.profile.getOwnerships()))

        dramaApiClient.getDramaInfo(dramaId)
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dramaInfo ->
                dispatch(PlaybackFetchEvent.FetchedDramaInfo(
                    dramaId = dramaId,
                    episodeId = episodeIndex,
                    dramaInfo = dramaInfo
                ))

                // Drama was end, no more recommendations.
                removeWatchRecordIfComplete(dramaId, episodeIndex, dramaInfo.episodes)
            }, { error ->
                error.printStackTrace()
            })
            .addTo(disposables)

        // These start alongside the detail request and do not wait for it.
        loadLocalWatchRecords(dramaId, dispatch)
        loadPlaylistPage(dramaId, episodeIndex, dispatch)
    }

    private fun loadLocalWatchRecords(dramaId: String, dispatch: (ReduxAction) -> Unit) {
        // There is no observeOn here, so dispatch runs on whichever thread the repository emits
        // on.
        watchRecordRepo.getLocalWatchRecords(userId = memberManager.profile.id, dramaId = dramaId)
            .subscribe({
                dispatch(PlaybackFetchEvent.FetchedWatchRecords(it))
            }, {
                Logger.AppLogger.error(tag, "Fetch local watch records by drama id occur exception.", it)

                dispatch(PlaybackFetchEvent.FetchWatchRecordsFailed)
            })
            .addTo(disposables)
    }

    private fun subscribePlaybackSource(dramaId: String, episodeIndex: Int, dispatch: (ReduxAction) -> Unit, ) {
        dramaApiClient.fetchPlaybackSource(dramaId, episodeIndex, true, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ playbackSource ->
                val thumbnailsLinkUrl = playbackSource.thumbnails?.link?.url
                dispatch(PlaybackFetchEvent.FetchedThumbnailsLink(thumbnailsLinkUrl))
            }, {
                it.printStackTrace()
            })
            .addTo(disposables)
    }

    private fun observeSkipEvents(dispatch: (ReduxAction) -> Unit) {
        gradeManager.checkChildLock { lockScreen ->
            if (lockScreen == ChildLock.LockScreen.SKIP) {
                dispatch(DialogEvent.VerifySuccess)
            } else {
                dispatch(DialogEvent.Show(lockScreen))
            }
        }
    }

    private fun requestPlaybackAuthorization(
        durationMillis: Long?,
        state: PlayerOfficialState,
        dispatch: (ReduxAction) -> Unit,
        delaySeconds: Long
    ) {
        // A missing or non-positive duration starts no request, as does a missing drama name or
        // drama id below.
        if (durationMillis == null) return
        if (durationMillis <= 0L) return

        // Twice the media length, e.g. 2,700,000 ms gives 5,400,000 ms, passed to the loader as
        // its delay.
        val timeoutMillis = durationMillis * 2
        val episodeTitle = state.playerState?.playableData?.dramaName ?: return
        val dramaId = state.dramaInfo?.dramaId ?: return

        // Cancelling first keeps at most one pending request.
        playerPlaybackAuthManager.cancel()
        playerPlaybackAuthManager.requestAuth(
            delay = timeoutMillis,
            dramaName = episodeTitle,
            dramaId = dramaId,
            onResponse = createDeviceListHandler(
                state = state,
                dispatch = dispatch,
                delaySeconds = delaySeconds
            )
        )
    }

    /**
     * Captures the state from when the request was made, so isPlaybackAuthMaxCapabilityReached is
     * read from that moment, not from the time of the response.
     */
    private fun createDeviceListHandler(
        state: PlayerOfficialState,
        dispatch: (ReduxAction) -> Unit,
        delaySeconds: Long
    ): (List<PlaybackAuthDevice>) -> Boolean {
        return { deviceList ->
            when {
                // Any device in the list means the limit is hit; ReachMaxCapacity then cancels the
                // loader through intercept. The handler returns true only in this case.
                deviceList.isNotEmpty() -> {
                    dispatchDelayed(
                        action = DeviceLimitAction.ReachMaxCapacity(deviceList),
                        dispatch = dispatch,
                        delaySeconds = delaySeconds
                    )
                    true
                }
                // An empty list while the limit flag is still set ends the device-limit state.
                state.isPlaybackAuthMaxCapabilityReached -> {
                    dispatchDelayed(
                        action = DeviceLimitAction.End,
                        dispatch = dispatch,
                        delaySeconds = delaySeconds
                    )
                    false
                }
                else -> {
                    false
                }
            }
        }
    }

    private fun isDramaPlayable(data: PlayableData?): Boolean {
        // Null data counts as not playable.
        return data?.playableType == PlayableType.DRAMA
    }

    private fun saveSubtitleBackground(background: SubtitleSettings.Background) {
        // Stored as a boolean: Enabled saves true, every other value false.
        subtitleSettingsRepo.setBackgroundEnabled(background == SubtitleSettings.Background.Enabled)
            .doOnError {
                Logger.AppLogger.error(tag, "failed to save subtitle background", it)
            }
            .subscribe({}, {})
            .addTo(disposables)
    }

    private fun saveSubtitleLanguageConfig(
        dramaId: String,
        subtitleLanguageConfig: SubtitleSettings.SubtitleLanguageConfig
    ) {
        // Primary locale is saved as title and secondary as artist, the fields
        // loadSubtitleSettings reads back into subtitleSelection.
        subtitleSettingsRepo.saveSettings(
            dramaId = dramaId,
            title = subtitleLanguageConfig.primaryLanguage?.localeCode,
            artist = subtitleLanguageConfig.secondaryLanguage?.localeCode
        ).doOnError {
            Logger.AppLogger.error(tag, "failed to save subtitle language config", it)
        }
            .subscribe({}, {})
            .addTo(disposables)
    }

    /**
     * Used by the device-limit handler so its actions arrive after delaySeconds.
     */
    private fun dispatchDelayed(action: ReduxAction, dispatch: (ReduxAction) -> Unit, delaySeconds: Long) {
        // Even a 0-second delay moves the dispatch to a later main-thread turn. This subscription
        // is in disposables, so release() stops it.
        Observable.just(Unit)
            .delay(delaySeconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                dispatch(action)
            }
            .addTo(disposables)
    }

    private fun dispatchBooleanResult(dispatch: (ReduxAction) -> Unit, success: Boolean) {
        if (success) {
            dispatch(DialogEvent.VerifySuccess)
        } else {
            dispatch(DialogEvent.VerifyError)
        }
    }

    private fun observeLoginState(dramaId: String, dispatch: (ReduxAction) -> Unit) {
        // remove() disposes the previous profile subscription as well as dropping it.
        loginStateDisposable?.let { disposables.remove(it) }
        memberManager.profileFlowable
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                observeBackgroundSetting(dispatch)
                loadSubtitleSettings(dramaId, dispatch)

                if (it.isVip) {
                    observeSubtitleSize(dispatch)
                }
            }
            .subscribe()
            .also { loginStateDisposable = it }
            .addTo(disposables)
    }

    private fun observeBackgroundSetting(dispatch: (ReduxAction) -> Unit) {
        subtitleSettingsRepo.isBackgroundEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // true maps to Enabled and false to Disabled, the reverse of
                // saveSubtitleBackground.
                val background = if (it) SubtitleSettings.Background.Enabled else SubtitleSettings.Background.Disabled
                dispatch(SubtitleAction2.SetBackground(background))
            }
            .subscribe({}, { Logger.AppLogger.error(tag, "failed to load subtitle background", it) })
            .addTo(disposables)
    }

    private fun observeSubtitleSize(dispatch: (ReduxAction) -> Unit) {
        subtitleSettingsRepo.getSubtitleSize()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { savedSittle ->
                when (savedSittle) {
                    SubtitleSettings.Size.Small::class.java.simpleName -> {
                        SubtitleSettings.Size.Small
                    }
                    SubtitleSettings.Size.Medium::class.java.simpleName -> {
                        SubtitleSettings.Size.Medium
                    }
                    SubtitleSettings.Size.Large::class.java.simpleName -> {
                        SubtitleSettings.Size.Large
                    }
                    else -> {
                        null
                    }
                }?.let { parsed ->
                    dispatch(
                        SubtitleAction2.SetSize(
                            size = parsed
                        )
                    )
                }
            }
            .subscribe({}, { Logger.AppLogger.error(tag, "failed to load subtitle size", it) })
            .addTo(disposables)
    }

    /**
     * Cancels the pending authorization and disposes every subscription, including delayed
     * dispatches and the profile observer.
     */
    fun release() {
        playerPlaybackAuthManager.cancel()
        disposables.clear()
    }
}
