/*
 * Ties one drama's mission progress to playback. A progress listener on the bound player turns
 * position changes into elapsed time and feeds it to the accumulators held in a LoadingAction
 * store. It submits StreamAction work when a mission reaches its threshold or the local day rolls
 * over. Store events come back on the main thread as signals that enable syncing or build notices.
 * Those notices are published on actionStream, or queued while the player is suspended and has no
 * progress yet. Call bindPlayer and switchEpisode to start, saveAccumulatedTime to upload time and
 * release to stop.
 */
package app.mission2

import android.annotation.SuppressLint
import app.androidext.isNotBlankText
import app.androidext.isNotNullOrEmpty
import app.extensions.addTo
import app.network.retry.AccessTokenRetry
import app.player2.PlayerWrapper
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import kotlin.math.abs
import logging.Logger
import mission.drama.MissionRepository
import zenvira.ZenviRa
import resource.ResourceProvider
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class MissionSyncManager constructor(
    private val dramaId: String,
    private val missionRepo: MissionRepository,
    private val resourceProvider: ResourceProvider
) {

    private val TAG = MissionSyncManager::class.java.simpleName

    private var currentPlayer: PlayerWrapper? = null

    private var playerListener: PlaybackProgressListener? = null

    /**
     * -1 marks that no episode has been set yet, so the first switchEpisode with any other number
     * passes the equality check.
     */
    private var episodeNum: Int = -1

    /**
     * Turned off on an episode switch or a day rollover and turned back on only by a Start signal;
     * while it is off, syncProgress adds no time.
     */
    private var syncEnabled: Boolean = false

    /**
     * Epoch milliseconds of the next local midnight; once the current time passes it, the
     * episode's missions are reloaded.
     */
    private var dateline: Long = 0

    /**
     * Reused on every tick and cleared at its start, so it holds only the missions that met their
     * threshold during the current tick.
     */
    private val achievedMissionIds = HashSet<Int>()

    /**
     * Holds notices while the player is suspended and has no progress; they are drained on a later
     * tick once the player is no longer suspended.
     */
    private val pendingActions: Queue<ZenviRa> = LinkedList()
    inner class PlaybackProgressListener : PlayerWrapper.ProgressListener {

        // A tick within one second of the last reported tick is ignored; ticks that return before
        // reporting leave lastReportTime unchanged.
        private val throttleInterval: Long = 1 * 1000

        private var lastReportTime = 0L

        private var lastPosition = 0L

        override fun onProgress(
            currentUtcTime: Long,
            bufferedPosition: Long,
            startTime: Long,
            duration: Long,
            elapsedTime: Long,
            position: Long
        ) {
            val currentTimeMills = System.currentTimeMillis()
            // A non-positive UTC time is treated as not yet valid, so the tick is dropped before
            // any other work.
            if (currentUtcTime <= 0) {
                return
            }
            if (currentTimeMills - lastReportTime < throttleInterval) {
                return
            }
            // Pending notices are drained even when the player is paused or the position is
            // unchanged, as long as it is not suspended.
            currentPlayer
                ?.takeIf { it.isSuspended().not() }
                ?.apply {
                    drainPendingActions()
                }

            // Only an explicit false stops here; with no bound player the tick continues.
            if (currentPlayer?.isPlaying == false) {
                return
            }

            if (position == lastPosition) {
                return
            }

            // For example, moving from 10000 to 11000 gives a delta of 1000. The first tick after
            // a reset measures from 0. Because of abs, a backward seek also counts as positive
            // time.
            val delta = abs(position - lastPosition)
            lastPosition = position
            lastReportTime = currentTimeMills

            syncProgress(currentUtcTime, startTime, position, delta)
        }

        // False until the first position change is recorded and again after reset; dispatchAction
        // uses it to decide whether to queue a notice.
        fun hasProgress(): Boolean = lastPosition > 0L

        // After this, the next tick reports without throttling and measures its delta from 0.
        fun reset() {
            lastReportTime = 0
            lastPosition = 0
        }
    }

    /**
     * Holds the mission state and accumulators read by syncProgress and saveAccumulatedTime, and
     * emits the Signal events handled in subscribeToEvents.
     */
    private val missionStore = LoadingAction()

    /**
     * A PublishSubject sends only to current subscribers, so a notice emitted before anyone
     * observes actionStream is not replayed.
     */
    private val actionSubject: PublishSubject<ZenviRa> = PublishSubject.create()

    val actionStream: Observable<ZenviRa> = actionSubject

    private val actionDispatcher: (ZenviRa) -> Unit = ::dispatchAction

    private val disposables = CompositeDisposable()

    /**
     * Subscribing in init means store events are handled from construction until release clears
     * the disposables.
     */
    init {
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        missionStore
            .events()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { signal: Signal ->
                    Logger.appLogger.info(TAG, "Receive event: $signal")
                    // Start re-enables syncing. Both mission signals build a notice and dispatch
                    // it only when its message passes isNotBlankText, so null results and blank
                    // messages are dropped.
                    when (signal) {
                        is Signal.Start -> {
                            syncEnabled = true
                        }
                        is Signal.PlaybackMissions -> {
                            MissionActionFactory.createPlaybackMissionAction(
                                signal.missions,
                                resourceProvider
                            )?.also {
                                if (it.message.isNotBlankText()) {
                                    actionDispatcher(it)
                                }
                            }
                        }
                        is Signal.Missions -> {
                            MissionActionFactory.createMissionAction(
                                signal.missions,
                                resourceProvider
                            )?.also {
                                if (it.message.isNotBlankText()) {
                                    actionDispatcher(it)
                                }
                            }
                        }
                    }
                },
                { e ->
                    Logger.appLogger.error(
                        TAG, "Register state manager occur exception.", e
                    )
                }
            )
            .addTo(disposables)
    }

    fun resetAccumulator() {
        playerListener?.reset()
    }

    fun reloadMissions() {
        // The refreshed mission state arrives through the same event subscription set up in init.
        StreamAction.refreshAll(missionRepo)
            .also { action ->
                missionStore.submit(action)
            }
    }

    @SuppressLint("CheckResult")
    fun saveAccumulatedTime() {
        // Sends one submitMission call for each accumulator whose info reports time above zero and
        // logs instead when there are none. For example, accumulators with 0, 4000 and 2500 give
        // two calls.
        missionStore
            .state()
            .accumulators()
            .map { it.getInfo() }
            .filter { it.accumulateTime > 0 }
            .takeIf { it.isNotEmpty() }
            ?.map { info ->
                missionRepo.submitMission(
                    info.missionId,
                    info.dramaId,
                    info.episodeId,
                    info.accumulateTime
                )
            }
            ?.also { calls ->
                val allMissionsRequest = Single.zip(calls) {}
                    .compose(AccessTokenRetry.accessTokenRetryTransformer())
                    .subscribeOn(Schedulers.io())

                // The returned Disposable is discarded, so release does not stop an upload that
                // has already started.
                allMissionsRequest
                    .subscribe(
                        {
                            Logger.appLogger.info(TAG, "All missions have been synchronized with the server.")
                        },
                        { e ->
                            Logger.appLogger.error(TAG, "An unknown error occurred during mission synchronization with the server.", e)
                        }
                    )
            }
            ?: Logger.appLogger.debug(TAG, "No missions need to save accumulating!")
    }

    fun bindPlayer(player: PlayerWrapper) {
        playerListener?.also { listener ->
            player.removeProgressListener(listener)
        }

        // Each bind makes a fresh listener with position and report time at 0, so hasProgress is
        // false until playback moves.
        playerListener = PlaybackProgressListener()
        playerListener
            ?.also {
                player.addProgressListener(it)
            }
        currentPlayer = player
    }

    fun switchEpisode(epNum: Int) {
        // The dateline is recomputed even when the episode number repeats; a repeat then returns
        // without resubmitting actions.
        updateDateline()

        if (epNum == episodeNum) {
            return
        }

        // Syncing stays paused until the store signals Start for the new episode's missions.
        syncEnabled = false

        episodeNum = epNum

        val actions = StreamAction.switchEpisodeActions(dramaId, epNum, missionRepo)

        missionStore.submit(actions)
    }

    /**
     * Stops event handling, then clears the store and detaches the listener; progress tracking
     * needs a new bindPlayer afterwards.
     */
    fun release() {
        disposables.clear()

        missionStore.clear()

        currentPlayer?.removeProgressListener(playerListener)

        playerListener = null
        currentPlayer = null
    }

    /**
     * Example: called at 15:30 it gives 00:00:00 of the next day in the default time zone;
     * milliseconds are left as they were, so the value can be up to 999 ms past midnight.
     */
    private fun updateDateline() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, +1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        dateline = calendar.timeInMillis

        Logger.appLogger.info(TAG, "set dateline at ${Date(dateline)}")

    }

    private fun dispatchAction(zenviRa: ZenviRa) {
        // Notices are held back while the player is suspended and has not reported progress yet
        if (currentPlayer?.isSuspended() == true &&
            playerListener?.hasProgress() == false
        ) {
            pendingActions.offer(zenviRa)
        } else {
            // Also reached when no player or listener is bound, because null fails both equality
            // checks.
            actionSubject.onNext(zenviRa)
        }
    }

    /**
     * Called only when the player is not suspended, so dispatchAction publishes each polled notice
     * and the queue empties.
     */
    private fun drainPendingActions() {
        if (pendingActions.isEmpty()) {
            return
        }

        do {
            val action = pendingActions.poll()
            action?.also(actionDispatcher)
        } while (pendingActions.isNotNullOrEmpty())
    }

    private fun syncProgress(currentUtcTime: Long, bufferedPosition: Long, isPlaceholderDuration: Long, elapsedTime: Long) {
        val state = missionStore.state()

        if (achievedMissionIds.isNotNullOrEmpty()) {
            achievedMissionIds.clear()
        }

        // Time from a tick that arrives while syncing is off, the store is not ready or it is
        // loading is dropped, not deferred.
        if (syncEnabled && state.isReady && state.isLoading.not()) {
            val panels = state.panels(true)
            val accumulators = state.accumulators()

            System.currentTimeMillis().also { currentTimeMills ->
                if (dateline < currentTimeMills) {
                    Logger.appLogger.info(TAG, "refresh all missions by dateline changing.")
                    updateDateline()
                    syncEnabled = false

                    StreamAction.episodeActions(dramaId, episodeNum, missionRepo)
                        .also { actions ->
                            missionStore.submit(actions)
                        }
                    return
                }

                // With no panels, no accumulator is advanced.
                if (panels.isEmpty()) {
                    return
                }
                accumulators.forEach { accumulator ->
                    val missionId = accumulator.getMissionId()
                    // Missions the store marks as done get no more time. The others gain the
                    // elapsed time and are checked against their threshold; for example, a total
                    // of 59000 plus 1000 against 60000 counts as achieved.
                    if (state.isDone(missionId).not()) {
                        accumulator.accumulate(currentUtcTime, bufferedPosition, elapsedTime, currentPlayer?.isPlaceholderDuration() ?: false)
                        Logger.appLogger.info(TAG, "Checking mission --> is achieved? ${accumulator.getTotalCumulated() >= accumulator.getThresholdTime()}" +
                                ". mid:${accumulator.getMissionId()}, thresholdTime:${accumulator.getThresholdTime()}, cumulatedTime:${accumulator.getTotalCumulated()}")
                        if (accumulator.getTotalCumulated() >= accumulator.getThresholdTime()) {
                            achievedMissionIds.add(missionId)
                        }
                    }
                }

                // The total only grows, so a mission over its threshold is collected again on
                // every tick until the store marks it done.
                if (achievedMissionIds.isNotEmpty()) {
                    Logger.appLogger.debug(TAG, "Has ${achievedMissionIds.size} mission(s) achieving the threshold interval. Ids:$achievedMissionIds")
                    // Only panels whose mission id reached its threshold are passed to
                    // StreamAction.fromPanels.
                    val actions = panels.filter { panel -> achievedMissionIds.contains(panel.getMissionId()) }
                        .let { panelActions -> StreamAction.fromPanels(dramaId, panelActions, missionRepo) }
                    missionStore.submit(actions)
                }
            }
        }
    }
}
