/*
 * Turns each incoming redux action, together with the current PlayerOfficialState, into an ordered
 * list of typed ActionEvent effects, and does not change the state itself. reduce picks one
 * private handler by the action's family type, and each handler appends effects through addEffect,
 * which tags every event with the class it is dispatched under. Several handlers share
 * buildPlaybackState to build a footer snapshot from the state, and the helpers addStateEffects
 * and addFlagEffects emit recurring groups of effects. Within one call, effects keep the order in
 * which they were added, so reordering addEffect calls changes the order consumers see them.
 */
package app.playback.state

import app.ui.base.CommandBase
import app.childlock.ChildLock
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import app.events.ActionEvent
import app.events.EventReducer
import app.player.focus.FocusOption
import app.player.footer.FooterComponentState
import app.player.footer.ResolutionComponentState
import app.player.footer.SpeedComponentState
import app.player.media.MediaEvent
import app.player.redux.PlayerAction as MediaPlayerAction
import app.store.ReduxAction
import app.playback.state.StreamAction as PlaybackFetchEvent
import app.playback.state.LoadingState as LoadingIndicatorState

/**
 * Has no fields and keeps nothing between calls, so all data comes from the action and state
 * arguments of reduce, and every call starts with a fresh effect list.
 */
class PlayerEffectMapper : EventReducer<PlayerOfficialState> {
    /**
     * Turns a nullable flag into at most one subtitle-dialog effect: true adds
     * ConfirmSubtitleDialog, false adds CloseSubtitleDialog, and null adds nothing. Both PlayPause
     * action variants pass their isPlaying value here.
     */
    private fun addFlagEffects(list: MutableList<ActionEvent<*>>, bool: Boolean?) {
        bool?.let {
            if (it) {
                addEffect(list, SubtitleDialogAction.ConfirmSubtitleDialog)
            } else {
                addEffect(list, SubtitleDialogAction.CloseSubtitleDialog)
            }
        }
    }

    // Wraps the event together with the type it is dispatched under; unknown events are ignored.
    private fun <Event : CommandBase> addEffect(
        effects: MutableList<ActionEvent<*>>,
        event: Event
    ) {
        // The first matching branch wins, and the key is the family class named in the branch, not
        // the event's runtime subclass. For example, PlayerCommand.Play is keyed as
        // PlayerCommand::class.java. An event type with no branch here reaches the else branch and
        // never enters the list, so each new effect family needs its own branch.
        when (event) {
            is MediaPrepareEvent -> effects.add(
                ActionEvent(MediaPrepareEvent::class.java, event)
            )

            is FooterComponentState -> effects.add(
                ActionEvent(FooterComponentState::class.java, event)
            )

            is SpeedComponentState -> effects.add(
                ActionEvent(SpeedComponentState::class.java, event)
            )

            is ResolutionComponentState -> effects.add(
                ActionEvent(ResolutionComponentState::class.java, event)
            )

            is DeviceListState -> effects.add(
                ActionEvent(DeviceListState::class.java, event)
            )

            is MediaEvent -> effects.add(
                ActionEvent(MediaEvent::class.java, event)
            )

            is TitleAction -> effects.add(
                ActionEvent(TitleAction::class.java, event)
            )

            is ReplayAction -> effects.add(
                ActionEvent(ReplayAction::class.java, event)
            )

            is SubtitleDialogAction -> effects.add(
                ActionEvent(SubtitleDialogAction::class.java, event)
            )

            is NavigationEvent -> effects.add(
                ActionEvent(NavigationEvent::class.java, event)
            )

            is ErrorUiAction -> effects.add(
                ActionEvent(ErrorUiAction::class.java, event)
            )

            is LoadingIndicatorState -> effects.add(
                ActionEvent(LoadingIndicatorState::class.java, event)
            )

            is EpisodeListUpdate -> effects.add(
                ActionEvent(EpisodeListUpdate::class.java, event)
            )

            is PlayerUiAction -> effects.add(
                ActionEvent(PlayerUiAction::class.java, event)
            )

            is FetchResult -> effects.add(
                ActionEvent(FetchResult::class.java, event)
            )

            is PlayerIntent -> effects.add(
                ActionEvent(PlayerIntent::class.java, event)
            )

            is BannerMessageAction -> effects.add(
                ActionEvent(BannerMessageAction::class.java, event)
            )

            is PlayerCommand -> effects.add(
                ActionEvent(PlayerCommand::class.java, event)
            )

            is DebugLogEvent -> effects.add(
                ActionEvent(DebugLogEvent::class.java, event)
            )

            is SubtitleAction -> effects.add(
                ActionEvent(SubtitleAction::class.java, event)
            )

            is SubtitleListAction -> effects.add(
                ActionEvent(SubtitleListAction::class.java, event)
            )

            is PlayerNavigationAction -> effects.add(
                ActionEvent(PlayerNavigationAction::class.java, event)
            )

            is SponsorLogoUpdate -> effects.add(
                ActionEvent(SponsorLogoUpdate::class.java, event)
            )

            else -> {}
        }
    }

    /**
     * Adds exactly two effects in fixed order: a footer snapshot with the episode entry switched
     * off, then PlayerIntent.Finish. ControllerBack and ToggleFullscreen both route here.
     */
    private fun addStateEffects(
        effects: MutableList<ActionEvent<*>>,
        state: PlayerOfficialState
    ) {
        // copy keeps every field that buildPlaybackState derived from the state and overrides only
        // isEpisodeEnable. The footer therefore still shows the current speed and resolution,
        // while the episode option is false whatever isEpisodeListEnable holds.
        addEffect(
            effects,
            buildPlaybackState(state).copy(
                isEpisodeEnable = false
            )
        )
        addEffect(effects, PlayerIntent.Finish)
    }

    /**
     * isLive is null when playerState is null. currentSpeed is taken from the speed params and
     * currentResolution from the resolution params.
     */
    private fun buildPlaybackState(state: PlayerOfficialState): FooterComponentState {
        // Builds a new FooterComponentState on each call, reading the state but never writing it,
        // so callers may copy the result freely. isEpisodeEnable comes straight from
        // isEpisodeListEnable.
        return FooterComponentState(
            isLive = state.playerState?.isLive,
            isEpisodeEnable = state.isEpisodeListEnable,
            isOptionEnable = state.isSpeedEnable,
            isSpeedEnable = state.isSpeedEnable,
            isSubtitleSettingsEnable = state.isSubtitleSettingsEnable,
            isResolutionEnable = state.isResolutionEnable,
            currentSpeed = state.currentSpeedParams,
            currentResolution = state.currentResolutionParams
        )
    }

    /**
     * Handles ControllerEvent subtypes. Each branch adds a fixed sequence of effects, so the order
     * written here is the order consumers receive.
     */
    private fun handlePlayerAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is ControllerEvent.HideController -> {
                // HideTitle gets the negation of willSelectEpisode, so willSelectEpisode = true
                // yields HideTitle(false). The Restart, NextEpisode and Release effects then
                // always follow in that order.
                addEffect(effects, PlayerUiAction.HideTitle(!action.willSelectEpisode))
                addEffect(effects, PlayerIntent.Restart)
                addEffect(effects, PlayerNavigationAction.NextEpisode)
                addEffect(effects, PlayerCommand.Release)
            }

            is ControllerEvent.PlayPause -> addFlagEffects(
                effects,
                action.isPlaying
            )

            is ControllerEvent.SeekBy -> {
                // A zero offset counts as forward. An offset of 0 or 5000 adds OpenSubtitleDialog,
                // while -5000 adds CancelSubtitleDialog.
                if (action.offsetInMillis >= 0L) {
                    addEffect(effects, SubtitleDialogAction.OpenSubtitleDialog)
                } else {
                    addEffect(effects, SubtitleDialogAction.CancelSubtitleDialog)
                }
                // The time change is added only when a seeked position is present, and always
                // after the dialog effect. It is converted with toLong, and the other two
                // TimeChange arguments stay null.
                action.seekedPositionInMillis?.let {
                    addEffect(
                        effects,
                        PlayerIntent.TimeChange(it.toLong(), null, null)
                    )
                }
            }

            is ControllerEvent.ShowController -> {
                // Showing the controller first hides the episode list with false, then shows the
                // footer focused on the action's focusOption, also with false.
                addEffect(effects, EpisodeListUpdate.HideEpisodeList(false))
                addEffect(
                    effects,
                    PlayerIntent.ShowFooter(
                        action.focusOption,
                        false
                    )
                )
                // For focusOption PRELUDE no playback commands are added. For any other option,
                // Pause is queued immediately before Play.
                if (action.focusOption != FocusOption.PRELUDE) {
                    addEffect(effects, PlayerCommand.Pause)
                    addEffect(effects, PlayerCommand.Play)
                }
                addEffect(effects, PlayerUiAction.ClearTitle)
                addEffect(effects, PlayerNavigationAction.PreviousEpisode)
                // The footer snapshot is the last effect for ShowController. It is built from the
                // state passed in, so isEpisodeEnable follows isEpisodeListEnable, unlike the
                // snapshot from addStateEffects.
                addEffect(effects, buildPlaybackState(state))
            }

            is ControllerEvent.ControllerBack -> addStateEffects(
                effects,
                state
            )

            is ControllerEvent.ControllerTap -> addEffect(effects, PlayerCommand.Play)
            else -> {}
        }
    }

    /**
     * Of the EpisodeListAction subtypes, only AbortEpisodeList adds effects; every other subtype
     * returns without adding any.
     */
    private fun handleSeekAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is EpisodeListAction.AbortEpisodeList -> {
                // HideEpisodeList(true) is always added. The footer focused on SUBTITLE_SETTINGS
                // follows only when the abort did not come from the back key, so byBackKey = true
                // yields a single effect.
                addEffect(effects, EpisodeListUpdate.HideEpisodeList(true))
                if (!action.byBackKey) {
                    addEffect(
                        effects,
                        PlayerIntent.ShowFooter(FocusOption.SUBTITLE_SETTINGS, true)
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Each of the two ErrorAction branches adds two effects in opposite roles. Dismissing removes
     * the error UI and then shows loading, while showing an error sets loading to Idle before the
     * error state carrying the action's title.
     */
    private fun handleSpeedAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is ErrorAction.DismissError -> {
                addEffect(effects, ErrorUiAction.DismissErrorUi)
                addEffect(effects, LoadingIndicatorState.ShowLoading())
            }

            is ErrorAction.ShowErrorUi -> {
                addEffect(effects, LoadingIndicatorState.Idle)
                addEffect(effects, ErrorUiAction.ShowErrorUiState(action.title))
            }

            else -> {}
        }
    }

    /**
     * Maps PlayerAction2 subtypes to commands, menus and dialogs. The speed and quality menu
     * branches copy their current value and option list from the state, not from the action.
     */
    private fun handlePlaybackAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        // Branches are checked top to bottom, and any subtype not listed falls to else and adds
        // nothing.
        when (action) {
            is PlayerAction2.AbortSeeking -> {
                // The footer is added only when the abort was not triggered by the back key.
                // Unlike addStateEffects, this snapshot keeps the state's isEpisodeListEnable for
                // the episode entry.
                if (!action.byBackKey) {
                    addEffect(
                        effects,
                        buildPlaybackState(state).copy(
                            isEpisodeEnable = state.isEpisodeListEnable
                        )
                    )
                }
            }

            is PlayerAction2.PlayNext -> {
                // PlayNext always disables autoplay after queuing Play. PlayNextEpisode below
                // passes showTips instead, so showTips = true turns autoplay on.
                addEffect(effects, PlayerCommand.Play)
                addEffect(effects, PlayerCommand.SetAutoPlay(isAutoPlay = false))
            }

            is PlayerAction2.PlayNextEpisode -> {
                addEffect(effects, PlayerCommand.Play)
                addEffect(
                    effects,
                    PlayerCommand.SetAutoPlay(isAutoPlay = action.showTips)
                )
            }

            is PlayerAction2.PlaySkipPrelude -> {
                // Play is queued before the skip-loading indicator, which carries the action's
                // preludeEndTime unchanged.
                addEffect(effects, PlayerCommand.Play)
                addEffect(
                    effects,
                    LoadingIndicatorState.ShowSkipLoading(action.preludeEndTime)
                )
            }

            is PlayerAction2.PlayPause -> addFlagEffects(
                effects,
                action.isPlaying
            )

            is PlayerAction2.PlayFromStart -> addEffect(effects, PlayerCommand.SeekTo(false))
            is PlayerAction2.ShowSubtitleMenu -> addEffect(
                effects,
                SubtitleListAction.ShowSubtitleOptions
            )

            is PlayerAction2.ReplayEpisode -> addEffect(
                effects,
                NavigationEvent.Finish(true)
            )

            is PlayerAction2.SeekTo -> addEffect(
                effects,
                PlayerCommand.SeekTo(action.isSkipPostludeRange)
            )

            is PlayerAction2.ShowSpeedMenu -> addEffect(
                effects,
                SpeedComponentState(
                    isShow = true,
                    currentSpeedParams = state.currentSpeedParams,
                    speedList = state.speedList
                )
            )

            is PlayerAction2.ShowControls -> addEffect(effects, SubtitleDialogAction.CloseSubtitleDialog)
            is PlayerAction2.ShowQualityMenu -> addEffect(
                effects,
                ResolutionComponentState(
                    isShow = true,
                    currentResolution = state.currentResolutionParams,
                    resolutionList = state.resolutionList
                )
            )

            is PlayerAction2.ShowEpisodeList -> {
                // Stop is queued before ShowEpisodeList, so consumers receive the stop before the
                // list is shown.
                addEffect(effects, PlayerIntent.Stop)
                addEffect(effects, EpisodeListUpdate.ShowEpisodeList)
            }

            is PlayerAction2.ToggleFullscreen -> addStateEffects(
                effects,
                state
            )

            else -> {}
        }
    }

    /**
     * Only PlaybackCommand.SeekTo adds an effect, namely PlayerCommand.SeekTo(false), the same
     * effect PlayFromStart produces. Every other PlaybackCommand yields an empty list.
     */
    private fun handleLoadingAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is PlaybackCommand.SeekTo -> addEffect(effects, PlayerCommand.SeekTo(false))
            else -> {}
        }
    }

    /**
     * Maps DeviceLimitAction subtypes onto device-list and loading effects, always hiding or
     * showing the device list before any loading change in the same branch.
     */
    private fun handleSubtitleAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is DeviceLimitAction.Begin -> {
                // Begin hides the device list and then queues NavigationEvent.Finish(false).
                addEffect(effects, DeviceListState.Hide)
                addEffect(effects, NavigationEvent.Finish(false))
            }

            is DeviceLimitAction.Dismiss -> {
                // Dismiss adds three effects in order: hide the device list, set loading to
                // Dismissed, then show loading again with default arguments.
                addEffect(effects, DeviceListState.Hide)
                addEffect(effects, LoadingIndicatorState.Dismissed)
                addEffect(effects, LoadingIndicatorState.ShowLoading())
            }

            is DeviceLimitAction.End -> addEffect(effects, LoadingIndicatorState.Idle)
            is DeviceLimitAction.ReachMaxCapacity -> {
                // Loading goes to Idle before the device list UI is shown with the action's
                // deviceInfoList.
                addEffect(effects, LoadingIndicatorState.Idle)
                addEffect(effects, DeviceListState.ShowUi(action.deviceInfoList))
            }

            else -> {}
        }
    }

    /**
     * Maps MediaPlayerAction lifecycle steps (Initial, MediaPreparing, MediaReady, Resumed,
     * Stopped) onto UI, intent and command effects.
     */
    private fun handleContentAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is MediaPlayerAction.Initial -> addEffect(
                effects,
                LoadingIndicatorState.ShowLoading()
            )

            is MediaPlayerAction.MediaPreparing -> {
                // SetTitle and Start are added on every MediaPreparing, before any conditional
                // effect.
                addEffect(effects, PlayerUiAction.SetTitle(action.mediaTitle))
                addEffect(effects, PlayerIntent.Start)
                // TitleAction.SetTitle and Reset are added only when both initialPreparing and
                // isProgrammaticBlockingPlay are false. For example, initialPreparing = true skips
                // both.
                if (!action.initialPreparing && !action.isProgrammaticBlockingPlay) {
                    addEffect(effects, TitleAction.SetTitle(action.mediaTitle))
                    addEffect(effects, TitleAction.Reset)
                }
                addEffect(effects, buildPlaybackState(state))
                // The arguments are positional, and only the second (episode id) is set, taken
                // from the action's playableData. A null episodeId stays null through the safe
                // toInt call.
                addEffect(
                    effects,
                    EpisodeListUpdate.SetListData(
                        null,
                        action.playableData.episodeId?.toInt(), null,
                        null
                    )
                )
                // MediaPrepareEvent.Empty is always the last effect of a MediaPreparing.
                addEffect(effects, MediaPrepareEvent.Empty)
            }

            is MediaPlayerAction.MediaReady -> {
                // Every MediaReady clears the title, sets loading to Idle and passes isLive to
                // SetPlayMode, before the initialReady check.
                addEffect(effects, TitleAction.Clear)
                addEffect(effects, LoadingIndicatorState.Idle)
                addEffect(effects, PlayerUiAction.SetPlayMode(action.isLive))
                // The remaining effects are added only on the initial ready event. A later
                // MediaReady yields just the three effects above.
                if (action.initialReady) {
                    addEffect(effects, buildPlaybackState(state))
                    // TimeChange carries only the duration; its first two arguments are null.
                    addEffect(
                        effects,
                        PlayerIntent.TimeChange(null, null, action.durationInMillis)
                    )
                    // The episode id comes from the state's playerState, not from the action, and
                    // becomes null if playerState, playableData or episodeId is null.
                    addEffect(
                        effects,
                        PlayerIntent.SetInitialData(
                            state.dramaInfo,
                            state.playerState?.playableData?.episodeId?.toInt(),
                            state.playbackInfo,
                            state.nextPlaybackInfo,
                            state.btsPlaylist
                        )
                    )
                    // Receives the same drama, episode and playback data as the intent above,
                    // without btsPlaylist.
                    addEffect(
                        effects,
                        PlayerCommand.SetInitialData(
                            state.dramaInfo,
                            state.playerState?.playableData?.episodeId?.toInt(),
                            state.playbackInfo,
                            state.nextPlaybackInfo
                        )
                    )
                    // After the sponsor logo is cleared, the background, size and language
                    // subtitle settings are taken from the state, in that order.
                    addEffect(effects, SponsorLogoUpdate.ClearSponsorLogo)
                    addEffect(effects, SubtitleAction.SetSubtitleBackground(state.subtitleBackground))
                    addEffect(effects, SubtitleAction.SetSubtitleSize(state.subtitleSize))
                    addEffect(
                        effects,
                        SubtitleAction.SetSubtitleLanguage(state.subtitleLanguageConfig)
                    )
                }
            }

            is MediaPlayerAction.Resumed -> {
                // Resume sets a default-constructed SubtitleLanguageConfig, not the state's
                // subtitleLanguageConfig, and then shows the sponsor logo.
                addEffect(
                    effects,
                    SubtitleAction.SetSubtitleLanguage(
                        SubtitleSettings.SubtitleLanguageConfig()
                    )
                )
                addEffect(effects, SponsorLogoUpdate.ShowSponsorLogo)
            }

            is MediaPlayerAction.Stopped -> {
                // Stopped hides the device list, shows loading with default arguments and resets
                // the title, in that order.
                addEffect(effects, DeviceListState.Hide)
                addEffect(effects, LoadingIndicatorState.ShowLoading())
                addEffect(effects, TitleAction.Reset)
            }

            else -> {}
        }
    }

    /**
     * Maps PlaybackFetchEvent results onto FetchResult, EpisodeListUpdate and related effects. The
     * three failure variants each map to a single matching FetchResult object.
     */
    private fun handleEpisodeAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is PlaybackFetchEvent.FetchPlaybackInfoFailed -> addEffect(
                effects,
                FetchResult.FetchPlaybackInfoFailed
            )

            is PlaybackFetchEvent.FetchNextPlaybackInfoFailed -> addEffect(
                effects,
                FetchResult.FetchNextPlaybackInfoFailed
            )

            is PlaybackFetchEvent.FetchWatchRecordsFailed -> addEffect(
                effects,
                FetchResult.FetchWatchRecordsFailed
            )

            is PlaybackFetchEvent.FetchedDramaInfo -> {
                // The fetched drama is reported with the action's drama id, episode id and info,
                // and then fed to the episode list.
                addEffect(
                    effects,
                    FetchResult.FetchedDramaInfo(
                        action.dramaId,
                        action.episodeId,
                        action.dramaInfo
                    )
                )
                // Only dramaInfo and episodeId are filled; userPackages and watchRecords stay null
                // in this update.
                addEffect(
                    effects,
                    EpisodeListUpdate.SetListData(
                        dramaInfo = action.dramaInfo,
                        episodeId = action.episodeId,
                        userPackages = null,
                        watchRecords = null
                    )
                )
            }

            is PlaybackFetchEvent.FetchedNextPlaybackInfo -> state.nextPlaybackInfo?.let {
                // The value comes from the state, not the action. If state.nextPlaybackInfo is
                // null, the fetch event adds nothing.
                addEffect(
                    effects,
                    FetchResult.FetchedNextPlaybackInfo(it)
                )
            }

            is PlaybackFetchEvent.FetchedPlaybackInfo -> state.playbackInfo?.let {
                // As with the next-playback branch, the data comes from state.playbackInfo, so a
                // null there means no effect.
                addEffect(
                    effects,
                    FetchResult.FetchedPlaybackInfo(it)
                )
            }

            is PlaybackFetchEvent.FetchedThumbnailsLink -> addEffect(
                effects,
                PlayerIntent.SetThumbnails(
                    action.thumbnailsLink
                )
            )

            is PlaybackFetchEvent.FetchedUserPackages -> addEffect(
                effects,
                EpisodeListUpdate.SetListData(
                    dramaInfo = null,
                    episodeId = null,
                    userPackages = action.userPackages,
                    watchRecords = null
                )
            )

            is PlaybackFetchEvent.FetchedWatchRecords -> {
                // Watch records fan out to four effects in fixed order: episode list data,
                // PlayerCommand, PlayerIntent, then the FetchResult report.
                addEffect(
                    effects,
                    EpisodeListUpdate.SetListData(
                        dramaInfo = null,
                        episodeId = null,
                        userPackages = null,
                        watchRecords = action.watchRecords
                    )
                )
                // The command and the intent receive the same watchRecords object.
                addEffect(effects, PlayerCommand.SetWatchRecord(action.watchRecords))
                addEffect(effects, PlayerIntent.SetWatchRecord(action.watchRecords))
                addEffect(
                    effects,
                    FetchResult.FetchedWatchRecords(action.watchRecords)
                )
            }

            else -> {}
        }
    }

    /**
     * Every ResolutionAction adds one footer snapshot built from the state, whatever its subtype.
     * The action's fields are not read.
     */
    private fun handleStateSync(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        addEffect(effects, buildPlaybackState(state))
    }

    /**
     * Each SubtitleAction2 setter maps one-to-one onto the matching SubtitleAction setter with the
     * action's value.
     */
    private fun handleStyleAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is SubtitleAction2.SetBackground -> addEffect(
                effects,
                SubtitleAction.SetSubtitleBackground(action.background)
            )

            is SubtitleAction2.SetLanguageList -> addEffect(
                effects,
                SubtitleAction.SetSubtitleLanguage(action.subtitleLanguageConfig)
            )

            is SubtitleAction2.SetSize -> addEffect(
                effects,
                SubtitleAction.SetSubtitleSize(action.size)
            )

            else -> {}
        }
    }

    /**
     * Maps PlayerAction subtypes to playback commands. Three of the five listed branches
     * (HideControls, PlayNextEpisode, ResetPlayback) queue Play.
     */
    private fun handleAdAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is PlayerAction.DismissPrelude -> addEffect(
                effects,
                NavigationEvent.Finish(true)
            )

            is PlayerAction.HideControls -> addEffect(effects, PlayerCommand.Play)
            is PlayerAction.PlayNextEpisode -> {
                // Play is queued before autoplay is set to the action's showTips.
                addEffect(effects, PlayerCommand.Play)
                addEffect(effects, PlayerCommand.SetAutoPlay(action.showTips))
            }

            is PlayerAction.PlaySkipPrelude -> {
                // Like the PlayerAction2 variant, Play comes before the skip-loading indicator
                // carrying preludeEndTime.
                addEffect(effects, PlayerCommand.Play)
                addEffect(
                    effects,
                    LoadingIndicatorState.ShowSkipLoading(action.preludeEndTime)
                )
            }

            is PlayerAction.ResetPlayback -> addEffect(effects, PlayerCommand.Play)
            else -> {}
        }
    }

    /**
     * Maps MessageAction onto banner effects. Prepare passes the message and its display duration
     * in milliseconds unchanged.
     */
    private fun handleDialogAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is MessageAction.Prepare -> addEffect(
                effects,
                BannerMessageAction.PrepareBanner(
                    action.message,
                    action.durationInMillis
                )
            )

            is MessageAction.ClearMessage -> addEffect(effects, BannerMessageAction.ClearBanner)
            is MessageAction.HideMessage -> addEffect(effects, BannerMessageAction.HideBanner)
            else -> {}
        }
    }

    /**
     * Maps DialogEvent subtypes onto MediaEvent effects; every listed subtype except Show adds
     * exactly one effect.
     */
    private fun handleNavigationAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is DialogEvent.Cancel -> addEffect(effects, MediaEvent.MediaCancel)
            is DialogEvent.ToLogin -> addEffect(effects, MediaEvent.MediaLogin)
            is DialogEvent.VerifyError -> addEffect(effects, MediaEvent.MediaPlay)
            is DialogEvent.Show -> {
                // Only SETTINGS, LOGIN and INPUT add an effect here, and INPUT passes the
                // alertType itself into MediaSpeed. Any other lock screen value adds nothing in
                // this step.
                when (action.alertType) {
                    ChildLock.LockScreen.SETTINGS -> addEffect(effects, MediaEvent.MediaSettings)
                    ChildLock.LockScreen.LOGIN -> addEffect(effects, MediaEvent.MediaLogin)
                    ChildLock.LockScreen.INPUT -> addEffect(
                        effects,
                        MediaEvent.MediaSpeed(action.alertType)
                    )

                    else -> {}
                }
                // MediaPosition is added for every Show, whatever the alertType. Its url is null
                // when the state has no dramaInfo.
                addEffect(effects, MediaEvent.MediaPosition(state.dramaInfo?.thumbUrl))
            }

            is DialogEvent.ToSettings -> addEffect(effects, MediaEvent.MediaSettings)
            is DialogEvent.VerifySuccess -> addEffect(effects, MediaEvent.MediaReset)
            else -> {}
        }
    }

    /**
     * Maps SponsorLogoAction onto SponsorLogoUpdate. HideSponsorLogo forwards the logo position
     * unchanged.
     */
    private fun handleQualityAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is SponsorLogoAction.HideSponsorLogo -> addEffect(
                effects,
                SponsorLogoUpdate.HideSponsorLogoAt(action.sponsorLogoPosition)
            )

            is SponsorLogoAction.ResourceReady -> {
                // Only the logo image's url and position are passed on.
                addEffect(
                    effects,
                    SponsorLogoUpdate.UpdateResource(
                        action.quavoNiaSponsorLogo.metadata
                            .logo.url,
                        action.quavoNiaSponsorLogo.metadata
                            .logo.position
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Maps SubtitleSettingsAction subtypes onto subtitle-list navigation and setting effects. The
     * Show*List branches pass in the state's current value.
     */
    private fun handleOverlayAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is SubtitleSettingsAction.AbortMainList -> addEffect(
                effects,
                SubtitleListAction.ShowMainList
            )

            is SubtitleSettingsAction.DualSubtitleNeedsVIP -> {
                // DualSubtitleNeedsVIP queues ReplayFromStart and then returns to the main list,
                // whereas SizeNeedsVIP below uses ReplayLast.
                addEffect(effects, ReplayAction.ReplayFromStart)
                addEffect(effects, SubtitleListAction.ShowMainList)
            }

            is SubtitleSettingsAction.SetBackground -> {
                // For SetBackground and SetSize, the main list is queued before the new value is
                // applied. SetLanguageList applies its config without returning to the main list.
                addEffect(effects, SubtitleListAction.ShowMainList)
                addEffect(
                    effects,
                    SubtitleAction.SetSubtitleBackground(action.background)
                )
            }

            is SubtitleSettingsAction.SetLanguageList -> addEffect(
                effects,
                SubtitleAction.SetSubtitleLanguage(action.subtitleLanguageConfig)
            )

            is SubtitleSettingsAction.SetSize -> {
                // ShowMainList comes before SetSubtitleSize, the same order as the SetBackground
                // branch.
                addEffect(effects, SubtitleListAction.ShowMainList)
                addEffect(effects, SubtitleAction.SetSubtitleSize(action.size))
            }

            is SubtitleSettingsAction.ShowBackgroundList -> addEffect(
                effects,
                SubtitleListAction.ShowBackgroundList(state.subtitleBackground)
            )

            is SubtitleSettingsAction.ShowLanguageList -> addEffect(
                effects,
                SubtitleListAction.ShowLanguageList(state.subtitleLanguageConfig)
            )

            is SubtitleSettingsAction.ShowSizeList -> addEffect(
                effects,
                SubtitleListAction.ShowSizeList(state.subtitleSize)
            )

            is SubtitleSettingsAction.SizeNeedsVIP -> {
                // ReplayLast is queued before the main list is shown again.
                addEffect(effects, ReplayAction.ReplayLast)
                addEffect(effects, SubtitleListAction.ShowMainList)
            }

            else -> {}
        }
    }

    /**
     * Maps DebugLogCommand onto DebugLogEvent. Start and stop become enabled and disabled events,
     * and an update forwards debugLog unchanged.
     */
    private fun handleMenuAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is DebugLogCommand.DebugLogStart -> addEffect(effects, DebugLogEvent.DebugLogEnabled)
            is DebugLogCommand.DebugLogStop -> addEffect(effects, DebugLogEvent.DebugLogDisabled)
            is DebugLogCommand.UpdateDebugLogCommand -> addEffect(
                effects,
                DebugLogEvent.UpdateDebugLogEvent(action.debugLog)
            )

            else -> {}
        }
    }

    /**
     * ChangeLoadingHeader becomes a title change, and ChangeVideoSize forwards width and height to
     * the sponsor logo.
     */
    private fun handleCastAction(
        effects: MutableList<ActionEvent<*>>,
        action: ReduxAction,
        state: PlayerOfficialState
    ) {
        when (action) {
            is ViewEvent.ChangeLoadingHeader -> addEffect(
                effects,
                TitleAction.SetTitle(action.title)
            )

            is ViewEvent.ChangeVideoSize -> addEffect(
                effects,
                SponsorLogoUpdate.UpdateSize(action.width, action.height)
            )

            else -> {}
        }
    }

    /**
     * Entry point called with each action and the current state. It returns the effects that
     * action produces, which may be none.
     */
    override fun reduce(action: ReduxAction, state: PlayerOfficialState): List<ActionEvent<*>> {
        // A fresh list on each call means effects never leak between actions.
        val effects = mutableListOf<ActionEvent<*>>()
        // The first matching family wins, so an action that belonged to two listed families would
        // only reach the earlier handler. An action of any unlisted type returns an empty list.
        when (action) {
            is ControllerEvent -> handlePlayerAction(effects, action, state)
            is EpisodeListAction -> handleSeekAction(effects, action, state)
            is ErrorAction -> handleSpeedAction(effects, action, state)
            is PlayerAction2 -> handlePlaybackAction(effects, action, state)
            is PlaybackCommand -> handleLoadingAction(effects, action, state)
            is DeviceLimitAction -> handleSubtitleAction(effects, action, state)
            is MediaPlayerAction -> handleContentAction(
                effects,
                action,
                state
            )

            is PlaybackFetchEvent -> handleEpisodeAction(effects, action, state)

            is ResolutionAction -> handleStateSync(effects, action, state)
            is SubtitleAction2 -> handleStyleAction(effects, action, state)
            is PlayerAction -> handleAdAction(effects, action, state)
            is DialogEvent -> handleNavigationAction(effects, action, state)
            is MessageAction -> handleDialogAction(effects, action, state)
            is SponsorLogoAction -> handleQualityAction(effects, action, state)
            is SubtitleSettingsAction -> handleOverlayAction(effects, action, state)
            is DebugLogCommand -> handleMenuAction(effects, action, state)
            is ViewEvent -> handleCastAction(effects, action, state)
            else -> {}
        }
        // Returns the list as built, with effects in the order the handlers added them.
        return effects
    }
}
