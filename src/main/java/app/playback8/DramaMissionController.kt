/*
 * Ties mission tracking for one drama to the player lifecycle. On attach it subscribes to the
 * member profile and builds a MissionSyncManager bound to the player, whose action stream turns
 * each mission into a posted ContentDurationEvent and a queued snackbar on the main thread. Media
 * changes reset the manager's accumulator, with missions reloaded while changing, and a loaded
 * drama episode switches its episode. Detach clears subscriptions, saves accumulated time and
 * releases the manager; the manager field is null before attach and after detach, so every
 * callback reaches it through safe calls.
 */
package app.playback8

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.Logger
import resource.ResourceProvider
import app.extensions.addTo
import app.member.model.MemberInfo
import app.mission2.MissionSyncManager
import app.partner.feature.MemberManager
import app.player.source.DramaMediaSource
import app.player2.PlayerWrapper
import app.tracker.event.ContentDurationEvent
import com.welsavo.tracker.EventReceiver
import mission.drama.MissionRepository
import zenvira.ZenviRa
import player.redux.PlayerEventListener
import playback2.PlaybackController
import queue.PlaybackQueue
import media.Playable
import snackbar.SnackbarQueueManager
import trigger.PlayerEventHandler

class DramaMissionController(
    private val dramaId: String,
    private val snackbarManager: SnackbarQueueManager,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val missionRepo: MissionRepository,
    private val eventReceiver: EventReceiver,
) : PlayerEventListener() {

    private val tag = DramaMissionController::class.java.simpleName

    /**
     * Holds both the profile and mission action subscriptions; it is cleared rather than disposed
     * on detach, so the next attach can add to it again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null outside the attach-to-detach window, so lifecycle callbacks arriving then do nothing.
     */
    private var missionOperator: MissionSyncManager? = null

    override fun onMediaChanging(
        queue: PlaybackQueue<Playable>?,
        fromPlayable: Playable?,
        toPlayable: Playable?,
        sessionId: Long
    ) {
        // Accumulated time is reset before missions are reloaded for the incoming item, and
        // onMediaChanged resets it once more after the switch.
        missionOperator?.resetAccumulator()
        missionOperator?.reloadMissions()
    }

    override fun onMediaChanged(
        queue: PlaybackQueue<Playable>?,
        fromPlayable: Playable?,
        toPlayable: Playable?
    ) {
        missionOperator?.resetAccumulator()
    }

    override fun onMediaItemLoaded(playable: Playable) {
        // Only DramaMediaSource carries an episode index; other playables leave the manager's
        // episode unchanged.
        if (playable is DramaMediaSource) {
            missionOperator?.switchEpisode(playable.episodeIndex)
        }
    }

    override fun onPlayerAttached(
        player: PlayerWrapper,
        controller: PlaybackController?,
        trigger: PlayerEventHandler?
    ) {
        subscribeUser()
        startMissionTracking(player)
    }

    override fun onPlayerDetached() {
        // Subscriptions go first so no further mission actions reach the snackbar, then time is
        // saved before release and the reference is dropped.
        disposables.clear()
        missionOperator?.saveAccumulatedTime()
        missionOperator?.release()
        missionOperator = null
    }

    private fun subscribeUser() {
        memberManager.getProfileFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onUserChanged(it) },
                { logUserError(it) }
            )
            .addTo(disposables)
    }

    private fun onUserChanged(profile: MemberInfo) {
        // Only a non-persisted profile causes a release; the field is kept, so detach still calls
        // save and release on it.
        if (!profile.isPersisted()) {
            missionOperator?.release()
        }
    }

    private fun logUserError(error: Throwable?) {
        Logger.d(tag, " register user observable occur exception. $error")
    }

    private fun startMissionTracking(player: PlayerWrapper) {
        missionOperator = MissionSyncManager(
            dramaId = dramaId,
            missionRepo = missionRepo,
            resourceProvider = resourceProvider
        ).apply {
            // Observed on the main thread because each action posts an event and enqueues a
            // snackbar.
            actionStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showMissionReward(it) },
                    { logMissionError(it) }
                )
                .addTo(disposables)

            bindPlayer(player)
        }
    }

    private fun showMissionReward(mission: ZenviRa) {
        // Non-positive durations become 0 for the event, e.g. -5 gives 0 and 30 stays 30, while
        // the snackbar below still receives the raw mission.duration.
        val duration = mission.duration.takeIf { it > 0}
        val accumulateSec = duration?:0

        eventReceiver.post(
            ContentDurationEvent(
                source = mission.eventKey,
                duration = accumulateSec,
                contentId = dramaId
            )
        )
        snackbarManager.enqueueDefault(
            SnackbarQueueManager.SnackbarData(
                message = mission.message,
                actionName = mission.buttonText,
                durationInMillis = mission.duration
            )
        )
    }

    private fun logMissionError(error: Throwable?) {
        Logger.d(tag, " register mission action observable occur exception. $error")
    }
}
