/*
 * Redux middleware for the FAST player that turns certain actions into side effects (repository
 * loads, schedule-controller moves and child-lock checks) and then always passes the original
 * action on to the next link. Results come back only as new actions sent through dispatchFunction,
 * often on the Android main thread after an Rx fetch. The schedule controller is fetched through
 * its provider at each use, and its current program, live program, position and scheduleData are
 * read right after applyFastInfo, so that call must come first. Loads started by fetchFastAll and
 * fetchNewFastInfo are held in a composite, while fetchFastInfo keeps one replaceable subscription
 * that channel-change callbacks can cancel. dispose releases both.
 */
package app.player.fast2

import app.childlock.ChildLock
import app.extensions.addTo
import app.home.model.ProgramType
import app.mission.repo.TaskRepository
import app.partner.feature.ChildLockManager
import app.player.fast.FastForwardController
import app.player.fast.FastPlayCallback
import app.player.fast.ScheduleData
import app.player.redux.PlayerAction
import app.playback6.AlertAction
import app.playback6.ChannelAction
import app.playback6.ControlEvent
import app.playback6.ErrorState
import app.playback6.PlaybackAction
import app.playback6.PlaybackEvent
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState
import error.ErrorMapper
import logging.Logger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class FastMiddleware(
    private val errorTransformer: () -> ErrorMapper,
    private val fastRepo: TaskRepository,
    private val gradeManager: ChildLockManager,
    private val scheduleCenter: () -> FastForwardController,
) : Middleware<PlayerFastState> {
    private val tag = FastMiddleware::class.java.simpleName
    /**
     * Holds the fetchFastAll and fetchNewFastInfo subscriptions so dispose can cancel them
     * together.
     */
    private val disposables = CompositeDisposable()

    // Kept apart from the composite so a channel-change callback can cancel a pending fetch.
    private var subscription: Disposable? = null

    override fun intercept(
        state: PlayerFastState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerFastState>,
    ): ReduxAction {
        // The when has no else branch, so unlisted actions start nothing here but still reach
        // next. Side effects are started before the action is handed on, so they read the state as
        // it was when the action arrived.
        when (action) {
            is ErrorState.ErrorCleared -> {
                // Reloads everything after an error is cleared, falling back to id 1 when the
                // state has no fastId.
                fetchFastAll(dispatchFunction, state.fastId ?: 1)
            }

            is PlaybackAction.FetchFastAll -> {
                fetchFastAll(dispatchFunction, action.fastId, action.sourceName)
            }

            is PlaybackAction.FetchFastInfo -> {
                fetchFastInfo(dispatchFunction, state, action.fastId, action.actionValue)
            }

            is PlaybackAction.Reset -> {
                fetchNewFastInfo(dispatchFunction, state)
            }

            is PlayerAction.Resumed -> {
                // Refresh data
                scheduleCenter().updateFastSchedule(
                    state.channelChange?.scheduleType ?: "",
                    state.channelChange?.currentSchedule,
                    state.channelChange?.nextSchedule,
                )
                // After the controller is refreshed from channelChange (an empty scheduleType when
                // there is none), its scheduleData is republished to the store.
                dispatchProgramUpdate(dispatchFunction, scheduleCenter().scheduleData)
            }

            is ChannelAction.ChangeChannelUp -> {
                observeProgramSchedule(dispatchFunction, state, action.actionValue)
            }

            is ChannelAction.ChangeChannelDown -> {
                observeProgramChange(dispatchFunction, state, action.actionValue)
            }

            is ChannelAction.ChangeChannelUpWithAd -> {
                // The ad variants only move the controller's index and report channel data through
                // the callback. They start no repository fetch.
                scheduleCenter().retreatFastIndex(state) { title, drama, liveChannel ->
                    dispatchFunction(
                        PlaybackAction.UpdateChannelData(title, drama, liveChannel),
                    )
                }
            }

            is ChannelAction.ChangeChannelDownWithAd -> {
                scheduleCenter().advanceFastIndex(state) { title, drama, liveChannel ->
                    dispatchFunction(
                        PlaybackAction.UpdateChannelData(title, drama, liveChannel),
                    )
                }
            }

            is ControlEvent.Pause -> {
                // A pending channel change exists only when the two indexes differ. For example,
                // changeChannelIndex 3 with currentChannelIndex 1 sends FetchFastInfo for
                // programs[3]. That action re-enters intercept and reaches fetchFastInfo. A null
                // changeChannelIndex passes this check but dispatches nothing.
                if (state.changeChannelIndex != state.currentChannelIndex) {
                    state.programs?.forEachIndexed { index, drama ->
                        if (state.changeChannelIndex != null && index == state.changeChannelIndex) {
                            dispatchFunction(PlaybackAction.FetchFastInfo(drama.numericId, state.actionValue))
                        }
                    }
                }
            }

            is PlaybackAction.Idle -> {
                // The first two entries of nextSchedule become the current and next program, so a
                // list of one leaves nextProgram null. Position restarts at 0L, while index and
                // title are kept from the controller.
                val currentProgram = state.channelChange?.nextSchedule?.programs?.getOrNull(0)
                val nextProgram = state.channelChange?.nextSchedule?.programs?.getOrNull(1)
                val fastId = state.fastId ?: 1
                val fastIndex = scheduleCenter().scheduleData.fastIndex
                val fastTitle = scheduleCenter().scheduleData.fastTitle

                dispatchProgramUpdate(
                    dispatchFunction,
                    ScheduleData(
                        currentProgram = currentProgram,
                        nextProgram = nextProgram,
                        currentPosition = 0L,
                        fastIndex = fastIndex,
                        fastId = fastId,
                        fastTitle = fastTitle,
                    ),
                )
            }

            is AlertAction.CheckChildLock -> {
                observeSkipState(dispatchFunction)
            }

            is AlertAction.VerifyInput -> {
                checkPermission(action.pin, dispatchFunction)
            }
        }
        return next.proceed(state, action, dispatchFunction)
    }

    private fun fetchFastAll(
        dispatchFunction: (ReduxAction) -> Unit,
        fastId: Int,
        sourceName: String? = null,
    ) {
        // Zip emits only after both loads succeed. If either fails, the pair is dropped and the
        // error branch runs.
        Single.zip(
            fastRepo.loadTasks(),
            fastRepo.loadDrama(fastId),
            { t1, t2 -> t1 to t2 },
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (programs, fastInfoDrama) ->
                    dispatchFunction(PlaybackAction.FetchedFastAll(programs))
                    // Must run before the reads below, which take the controller's state as
                    // applyFastInfo left it.
                    scheduleCenter().applyFastInfo(programs, fastInfoDrama, fastId)
                    dispatchFunction(
                        PlaybackAction.FetchedFastInfo(
                            fastId,
                            fastInfoDrama,
                            scheduleCenter().currentProgram,
                            scheduleCenter().currentLiveProgram,
                            scheduleCenter().currentPosition,
                            sourceName,
                        ),
                    )
                    // The program list is dispatched first, then the drama details, then the
                    // schedule.
                    dispatchProgramUpdate(dispatchFunction, scheduleCenter().scheduleData)
                },
                { throwable ->
                    Logger.appLogger.error(
                        tag,
                        "Fetch Fast All exception.",
                        throwable,
                    )
                    // The throwable is mapped to a user message and stored as an error.
                    // ErrorCleared later retries through fetchFastAll.
                    dispatchFunction(ErrorState.ErrorThrown(errorTransformer().map(throwable).buildMessage()))
                },
            )
            .addTo(disposables)
    }

    private fun fetchFastInfo(
        dispatchFunction: (ReduxAction) -> Unit,
        state: PlayerFastState,
        fastId: Int,
        sourceName: String?,
    ) {
        // Cancels any earlier per-channel load so only the newest fastId can apply its result.
        // This subscription is not in the composite, so callbacks can cancel it alone.
        subscription?.dispose()
        subscription = fastRepo.loadDrama(fastId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { fastInfoDrama ->
                    val previousPosition = scheduleCenter().currentPosition
                    // Uses the program list from the state captured when the action arrived, or an
                    // empty list if there was none.
                    scheduleCenter().applyFastInfo(
                        state.programs ?: emptyList(),
                        fastInfoDrama,
                        fastId,
                    )
                    dispatchFunction(
                        PlaybackAction.FetchedFastInfo(
                            fastId,
                            fastInfoDrama,
                            scheduleCenter().currentProgram,
                            scheduleCenter().currentLiveProgram,
                            scheduleCenter().currentPosition,
                        ),
                    )
                    dispatchProgramUpdate(dispatchFunction, scheduleCenter().scheduleData)

                    // Prefers the playing item's dramaId. Otherwise it uses the live program id,
                    // and a null id becomes the text "null" through Kotlin's nullable toString.
                    val currentProgramId =
                        state.playerState?.playableData?.dramaId ?: state.currentLiveProgram?.id.toString()
                    val nowProgramId =
                        scheduleCenter().currentProgram?.dramaId
                            ?: scheduleCenter().currentLiveProgram?.id.toString()
                    // Reports the switch as a before/after pair: old and new ids, program ids and
                    // section labels. The position is the one captured before applyFastInfo ran,
                    // so it describes the channel being left.
                    dispatchFunction(
                        PlaybackEvent.FastChangeChannel(
                            fastId = sourceName,
                            currentDramaId = state.fastId.toString(),
                            nextFastId = fastId.toString(),
                            currentProgramId = currentProgramId,
                            nowProgramId = nowProgramId,
                            currentSection = state.channelChange?.scheduleType.toSectionLabel(),
                            nowSection = fastInfoDrama.scheduleType.toSectionLabel(),
                            currentPosition = previousPosition,
                        ),
                    )
                },
                { throwable ->
                    Logger.appLogger.error(
                        tag,
                        "Fetch Fast Info by fastId exception.",
                        throwable,
                    )
                    dispatchFunction(ErrorState.ErrorThrown(errorTransformer().map(throwable).buildMessage()))
                },
            )
    }

    private fun fetchNewFastInfo(dispatchFunction: (ReduxAction) -> Unit, state: PlayerFastState) {
        // Reset reloads the drama for the current id (1 when absent) and dispatches
        // FetchedNewSchedule, without sending a program update.
        val fastId = state.fastId ?: 1
        fastRepo.loadDrama(fastId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { fastInfoDrama ->
                    scheduleCenter().applyFastInfo(
                        state.programs ?: emptyList(),
                        fastInfoDrama,
                        fastId,
                    )
                    dispatchFunction(
                        PlaybackAction.FetchedNewSchedule(
                            fastId,
                            fastInfoDrama,
                        ),
                    )
                },
                { throwable ->
                    Logger.appLogger.error(
                        tag,
                        "Fetch New Fast Info by fastId exception.",
                        throwable,
                    )
                    dispatchFunction(ErrorState.ErrorThrown(errorTransformer().map(throwable).buildMessage()))
                },
            ).addTo(disposables)
    }

    /**
     * Known ProgramType values map to fixed upper-case labels. Any other value, including null,
     * yields the string "null".
     */
    private fun String?.toSectionLabel(): String {
        return when (this) {
            ProgramType.Selected.value -> "SELECTED"
            ProgramType.Marathon.value -> "MARATHON"
            ProgramType.Live.value -> "LIVE"
            else -> "null"
        }
    }

    private fun observeProgramChange(
        dispatchFunction: (ReduxAction) -> Unit,
        state: PlayerFastState,
        sourceName: String,
    ) {
        // Used for ChangeChannelDown. A schedule update cancels any pending fetchFastInfo first,
        // so a late load cannot overwrite the newer schedule. A tick starts a fresh load for the
        // given id, tagged with the action's value.
        scheduleCenter().moveToNextFast(
            state,
            object : FastPlayCallback {
                override fun onDataUpdated(schedule: ScheduleData) {
                    subscription?.dispose()
                    dispatchProgramUpdate(dispatchFunction, schedule)
                }

                override fun onFastTick(fastId: Int) {
                    fetchFastInfo(
                        dispatchFunction = dispatchFunction,
                        state = state,
                        fastId = fastId,
                        sourceName = sourceName,
                    )
                }
            },
        )
    }

    private fun observeProgramSchedule(
        dispatchFunction: (ReduxAction) -> Unit,
        state: PlayerFastState,
        sourceName: String,
    ) {
        // Mirrors observeProgramChange for ChangeChannelUp, but moves the controller backward.
        scheduleCenter().moveToPreviousFast(
            state,
            object : FastPlayCallback {
                override fun onDataUpdated(schedule: ScheduleData) {
                    subscription?.dispose()
                    dispatchProgramUpdate(dispatchFunction, schedule)
                }

                override fun onFastTick(fastId: Int) {
                    fetchFastInfo(
                        dispatchFunction = dispatchFunction,
                        state = state,
                        fastId = fastId,
                        sourceName = sourceName,
                    )
                }
            },
        )
    }

    private fun dispatchProgramUpdate(
        dispatchFunction: (ReduxAction) -> Unit,
        scheduleData: ScheduleData,
    ) {
        // Every schedule change in this middleware reaches the store through this single action.
        dispatchFunction(PlaybackAction.UpdateProgramData(scheduleData))
    }

    private fun checkPermission(pin: String, dispatchFunction: (ReduxAction) -> Unit) {
        // The PIN check is answered asynchronously through the callback, giving success or error
        // with no further handling here.
        gradeManager.verifyPin(pin) { result ->
            if (result) {
                dispatchFunction(AlertAction.VerifySuccess)
            } else {
                dispatchFunction(AlertAction.VerifyError)
            }
        }
    }

    private fun observeSkipState(dispatchFunction: (ReduxAction) -> Unit) {
        // A SKIP lock screen counts as already verified, so no alert is shown. Any other lock
        // screen is passed to ShowAlert.
        gradeManager.checkChildLock { lockScreen ->
            if (lockScreen == ChildLock.LockScreen.SKIP) {
                dispatchFunction(AlertAction.VerifySuccess)
            } else {
                dispatchFunction(AlertAction.ShowAlert(lockScreen))
            }
        }
    }

    fun dispose() {
        // clear cancels the composite's subscriptions but leaves it usable. The field subscription
        // is disposed but kept, and disposing it again later has no further effect.
        disposables.clear()
        subscription?.dispose()
    }
}
