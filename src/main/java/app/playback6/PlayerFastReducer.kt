/*
 * Turns each incoming Redux action and the current PlayerFastState into an ordered list of typed
 * ActionEvent commands for the playback screen. reduce first checks a pending-action flag on the
 * state. If it is set, reduce clears it and emits a channel stop without looking at the action.
 * Otherwise a nested when maps channel, screen, alert, player, playback, sponsor-logo and
 * video-size actions to commands. After that, on every call, the visibility flags in the state are
 * compared with the last values this reducer sent, and a show or hide command is appended only for
 * those that changed. That cache lives in the instance and persists across calls, so the first
 * call reports every control that is already visible.
 */
package app.playback6

import app.childlock.ChildLock
import app.events.ActionEvent
import app.events.EventReducer
import app.player.fast.position
import app.player.fast.programIndex
import app.player.media.MediaEvent
import app.player.redux.PlayerAction
import app.store.ReduxAction
import app.ui.base.CommandBase
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState

/**
 * Stateful: it holds the last visibility sent for each control, so change detection only works
 * when the same instance is reused across reduce calls.
 */
internal class PlayerFastReducer : EventReducer<PlayerFastState> {

    /**
     * One key per UI piece whose show or hide state is cached; Header and Footer both follow the
     * same controller flag in reduce.
     */
    private enum class VisibleControl {
        Controller,
        Cover,
        Episode,
        Error,
        Footer,
        Header,
        Hint,
        Loading
    }

    /**
     * Last visibility emitted per control, all starting hidden. Because of this, a false flag in
     * the state emits nothing until that control has been shown once.
     */
    private val visibilities = mutableMapOf<VisibleControl, Boolean>().also {
        it[VisibleControl.Controller] = false
        it[VisibleControl.Cover] = false
        it[VisibleControl.Episode] = false
        it[VisibleControl.Error] = false
        it[VisibleControl.Footer] = false
        it[VisibleControl.Header] = false
        it[VisibleControl.Hint] = false
        it[VisibleControl.Loading] = false
    }

    /**
     * Records the new value and calls onChange only on a real change. For example, with a cached
     * false and visible true it stores true and calls onChange(true); a second call with true does
     * nothing.
     */
    private fun updateVisibility(
        control: VisibleControl,
        visible: Boolean,
        onChange: (Boolean) -> Unit
    ) {
        // Every key is pre-filled, so the lookup yields a Boolean here rather than null.
        if (visibilities[control] != visible) {
            visibilities[control] = visible
            onChange(visible)
        }
    }

    /**
     * Wraps a command in an ActionEvent tagged with its sealed family class rather than the
     * concrete subclass, so consumers can filter by family; a command of any type not listed
     * matches no branch and is dropped without error.
     */
    private fun <Event : CommandBase> MutableList<ActionEvent<*>>.addAction(event: Event) {
        when (event) {
            is MediaEvent -> add(ActionEvent(MediaEvent::class.java, event))
            is ScreenDismissal -> add(ActionEvent(ScreenDismissal::class.java, event))
            is ImageState -> add(ActionEvent(ImageState::class.java, event))
            is ThumbnailState -> add(ActionEvent(ThumbnailState::class.java, event))
            is ErrorOverlay -> add(ActionEvent(ErrorOverlay::class.java, event))
            is FetchResult -> add(ActionEvent(FetchResult::class.java, event))
            is ProgramState -> add(ActionEvent(ProgramState::class.java, event))
            is PlayerState2 -> add(ActionEvent(PlayerState2::class.java, event))
            is PlayerHintState -> add(ActionEvent(PlayerHintState::class.java, event))
            is OverlayState -> add(ActionEvent(OverlayState::class.java, event))
            is ErrorState2 -> add(ActionEvent(ErrorState2::class.java, event))
            is ChannelEvent -> add(ActionEvent(ChannelEvent::class.java, event))
            is SponsorLogoEvent -> add(ActionEvent(SponsorLogoEvent::class.java, event))
            is SubtitleEvent -> add(ActionEvent(SubtitleEvent::class.java, event))
        }
    }

    /**
     * Each dispatch helper maps one cached control to its family's State(visible): Loading to
     * OverlayState, Cover to ImageState, Header to PlayerState2, Footer to ProgramState, Episode
     * to ThumbnailState, Error to ErrorOverlay and Hint to PlayerHintState.
     */
    private fun MutableList<ActionEvent<*>>.dispatchOverlayVisibility(visible: Boolean) {
        addAction(OverlayState.State(visible))
    }

    private fun MutableList<ActionEvent<*>>.dispatchCoverVisibility(visible: Boolean) {
        addAction(ImageState.State(visible))
    }

    private fun MutableList<ActionEvent<*>>.dispatchHeaderVisibility(visible: Boolean) {
        addAction(PlayerState2.State(visible))
    }

    private fun MutableList<ActionEvent<*>>.dispatchFooterVisibility(visible: Boolean) {
        addAction(ProgramState.State(visible))
    }

    private fun MutableList<ActionEvent<*>>.dispatchEpisodeVisibility(visible: Boolean) {
        addAction(ThumbnailState.State(visible))
    }

    private fun MutableList<ActionEvent<*>>.dispatchErrorVisibility(visible: Boolean) {
        addAction(ErrorOverlay.State(visible))
    }

    private fun MutableList<ActionEvent<*>>.dispatchHintVisibility(visible: Boolean) {
        addAction(PlayerHintState.State(visible))
    }

    /**
     * Builds a fresh list on each call. Action commands come first and visibility changes after
     * them, so a consumer sees, for example, a channel change before the cover is shown.
     */
    override fun reduce(action: ReduxAction, state: PlayerFastState): List<ActionEvent<*>> {
        return mutableListOf<ActionEvent<*>>().apply {
            // A pending action swallows the current one: the flag is cleared, Stop is emitted and
            // the incoming action is not processed. The visibility checks below still run.
            if (state.isPendingAction) {
                state.clearPendingAction()
                addAction(ChannelEvent.Stop)
            } else {
                when (action) {
                    is ChannelAction -> {
                        when (action) {
                            is ChannelAction.SkipForward -> {
                                // While the hint is showing, skip forward first refreshes it as a
                                // control hint and then dismisses the screen; Pause below follows
                                // the same order.
                                if (state.isHintShow) {
                                    addAction(PlayerHintState.Update(true))
                                }
                                addAction(ScreenDismissal.ScreenDismissed)
                            }
                            is ChannelAction.Pause -> {
                                if (state.isHintShow) {
                                    addAction(PlayerHintState.Update(true))
                                }
                                addAction(ScreenDismissal.ScreenDismissed)
                            }
                            is ChannelAction.ChangeChannelDown -> {
                                // A channel change without an ad emits ChangeChannel and clears
                                // the cover with a null URL. The ad variants only clear the cover.
                                addAction(ChannelEvent.ChangeChannel)
                                addAction(ImageState.Update(null))
                            }
                            is ChannelAction.ChangeChannelUp -> {
                                addAction(ChannelEvent.ChangeChannel)
                                addAction(ImageState.Update(null))
                            }

                            is ChannelAction.ChangeChannelDownWithAd -> addAction(
                                ImageState.Update(
                                    null
                                )
                            )
                            is ChannelAction.ChangeChannelUpWithAd -> addAction(ImageState.Update(null))
                            else -> {}
                        }
                    }

                    is ScreenEvent -> {
                        // Only ScreenClosed resets the channel; every other screen event produces
                        // nothing here.
                        if (action is ScreenEvent.ScreenClosed) {
                            addAction(ChannelEvent.Reset)
                        }
                    }

                    is ErrorState.ErrorThrown -> addAction(ErrorOverlay.Update(action.error))
                    is AlertAction.ShowAlert -> {
                        // This when covers every LockScreen value. SKIP adds no media command but
                        // still gets the position command appended below.
                        when (action.alertType) {
                            ChildLock.LockScreen.SETTINGS -> addAction(MediaEvent.MediaSettings)
                            ChildLock.LockScreen.LOGIN -> addAction(MediaEvent.MediaLogin)
                            ChildLock.LockScreen.SKIP -> Unit
                            ChildLock.LockScreen.INPUT -> addAction(MediaEvent.MediaSpeed(action.alertType))
                        }
                        // Appended after the lock-screen command for every alert type, carrying
                        // the current program's landscape poster URL, or null when there is no
                        // current program.
                        addAction(MediaEvent.MediaPosition(state.currentProgram?.landscapePosterUrl))
                    }

                    is AlertAction.VerifySuccess -> addAction(MediaEvent.MediaReset)
                    is AlertAction.CancelAlert -> addAction(MediaEvent.MediaCancelAlert)
                    is AlertAction.VerifyError -> addAction(MediaEvent.MediaPlay)
                    is PlayerAction -> {
                        // Only the player actions listed map to commands; any other falls to else
                        // and emits nothing.
                        when (action) {
                            is PlayerAction.Stopped -> addAction(PlayerHintState.Update(true))
                            is PlayerAction.MediaPreparing -> addAction(ErrorState2.DismissedState)
                            is PlayerAction.MediaReady -> {
                                // Only the first ready event announces the signal, dismisses the
                                // sponsor logo and dismisses the error; later ready events emit
                                // nothing. isLive falls back to false when there is no player
                                // state.
                                if (action.initialReady) {
                                    addAction(
                                        ChannelEvent.OnSignal(
                                            isLiveStream = state.playerState?.isLive ?: false,
                                            playableData = state.playerState?.playableData,
                                            fastProgram = state.currentProgram,
                                        )
                                    )
                                    addAction(SponsorLogoEvent.Dismiss)
                                    addAction(ErrorState2.DismissedState)
                                }
                            }

                            is PlayerAction.Resumed -> addAction(SponsorLogoEvent.Show)
                            else -> {}
                        }
                    }

                    is PlaybackAction -> {
                        when (action) {
                            is PlaybackAction.FetchedFastAll -> addAction(
                                FetchResult.FetchedFastAll(action.fastList)
                            )
                            is PlaybackAction.FetchedFastInfo -> {
                                // Forwards the fetched info and position unchanged, then asks for
                                // the sponsor logo to be shown.
                                addAction(
                                    FetchResult.FetchedFastInfo(
                                        action.fastInfo,
                                        action.currentProgram,
                                        action.currentLiveProgram,
                                        action.position
                                    )
                                )
                                addAction(SponsorLogoEvent.Show)
                            }
                            is PlaybackAction.UpdateProgramData -> {
                                // Without a signal, the scheduled program is looked up by index,
                                // and getOrNull gives null for a missing list or an out-of-range
                                // index. For example, index 5 with 3 programs emits NoSignal(null)
                                // and a cover update with a null URL.
                                if (!state.hasSignal) {
                                    val fast = state.programs?.getOrNull(action.scheduleData.programIndex)
                                    val s1 = fast?.landscapePosterUrl
                                    addAction(ChannelEvent.NoSignal(fast))
                                    addAction(ImageState.Update(s1))
                                } else {
                                    // With a signal, the subtitle style, title, program info and
                                    // thumbnail are all taken from the state; only the position
                                    // comes from the action.
                                    addAction(SubtitleEvent.UpdateSubtitleStyle(state.isSubtitleEmphasisEnable))
                                    addAction(PlayerState2.Update(state.fastTitle))
                                    addAction(
                                        ProgramState.Update(
                                            state.currentProgram,
                                            state.currentLiveProgram,
                                            state.nextProgram,
                                            action.scheduleData.position
                                        )
                                    )
                                    // The thumbnail prefers the current program's poster and falls
                                    // back to the live program's, otherwise null.
                                    val s =
                                        state.currentProgram?.landscapePosterUrl ?: state.currentLiveProgram?.landscapePosterUrl
                                    addAction(ThumbnailState.Update(s))
                                }
                            }

                            is PlaybackAction.FetchNewScheduleBefore -> addAction(
                                ChannelEvent.RefreshSchedule(
                                    action.timeToRefreshInMillis
                                )
                            )
                            is PlaybackAction.PlayNextSchedule -> {
                                addAction(
                                    FetchResult.PlayerNextSchedule(
                                        action.scheduleType
                                    )
                                )
                            }
                            is PlaybackAction.UpdateChannelData -> {
                                // This is not a control hint; the channel name and programs come
                                // from the action rather than from the state.
                                addAction(
                                    PlayerHintState.Update(
                                        false,
                                        channelName = action.fastTitle,
                                        action.currentProgram,
                                        action.currentLiveProgram
                                    )
                                )
                            }
                            else -> {}
                        }
                    }

                    is SmartSponsorLogoEvent -> {
                        // Both sponsor-logo cases are forwarded; ResourceReady unpacks the logo
                        // URL and position from its metadata.
                        when (action) {
                            is SmartSponsorLogoEvent.Hide -> {
                                addAction(
                                    SponsorLogoEvent.Hide(
                                        action.sponsorLogoPosition
                                    )
                                )
                            }
                            is SmartSponsorLogoEvent.ResourceReady ->
                                addAction(
                                    SponsorLogoEvent.UpdateResource(
                                        action.quavoNiaSponsorLogo.metadata.logo.url,
                                        action.quavoNiaSponsorLogo.metadata.logo.position
                                    )
                                )
                        }
                    }

                    is VideoSizeEvent -> {
                        // A video size change is passed on as a size update for the sponsor logo.
                        when (action) {
                            is VideoSizeEvent.ChangeVideoSize -> {
                                addAction(
                                    SponsorLogoEvent.UpdateSize(
                                        action.width,
                                        action.height
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // 更新激活的 Control 的可见性
            updateVisibility(VisibleControl.Loading, state.isLoadingShow) { show ->
                dispatchOverlayVisibility(show)
            }
            // Together with the Loading check above, these checks run after every call, including
            // the pending-action path, in the fixed order Loading, Cover, Header, Footer, Episode,
            // Error, Hint.
            updateVisibility(VisibleControl.Cover, state.isCoverShow) { show ->
                dispatchCoverVisibility(show)
            }
            // Header and Footer share isControllerShow but keep separate cache entries, so one
            // controller toggle emits both a PlayerState2 and a ProgramState command.
            updateVisibility(VisibleControl.Header, state.isControllerShow) { show ->
                dispatchHeaderVisibility(show)
            }
            updateVisibility(VisibleControl.Footer, state.isControllerShow) { show ->
                dispatchFooterVisibility(show)
            }
            updateVisibility(VisibleControl.Episode, state.isEpisodeShow) { show ->
                dispatchEpisodeVisibility(show)
            }
            updateVisibility(VisibleControl.Error, state.isErrorShow) { show ->
                dispatchErrorVisibility(show)
            }
            // The hint's visibility command is separate from PlayerHintState.Update; one call can
            // emit both, with Update first because action commands precede visibility changes.
            updateVisibility(VisibleControl.Hint, state.isHintShow) { show ->
                dispatchHintVisibility(show)
            }
        }

    }
}
