/*
 * Keeps watch records for drama items. A timer and a record loader are combined in a
 * BreakpointTrigger that is added to the player's event handler. The trigger is enabled on onReady
 * only while a member is logged in, and disabled with its timer reset on every media change.
 * syncWatchRecord writes a record with the player's position and duration at a media change, at
 * detach, and on ready while paused, but only when the player reports a real duration, isEnded()
 * is true and the item is a DramaMediaSource.
 */
package app.playback8

import playback2.PlaybackController
import app.partner.feature.MemberManager
import app.partner.feature.WatchNextManager
import api.model.DramaInfo
import media.Playable
import app.player2.PlayerWrapper
import resource.ResourceProvider
import queue.PlaybackQueue
import app.player.source.DramaMediaSource
import app.store.Store
import playback.WatchRecordTrigger as PlaybackTimer
import trigger.BreakpointTrigger
import trigger.PlayerEventHandler
import watchrecord.WatchRecordRepository
import app.dorveto.WatchRecordTrigger

class WatchNextPresenter(
    store: Store<*>,
    dramaProvider: () -> DramaInfo?,
    resourceProvider: ResourceProvider,
    watchNextManager: WatchNextManager,
    watchRecordRepo: WatchRecordRepository,
    endPositionMillis: () -> Long?,
    private val memberManager: MemberManager
) : VideoViewTracker(store) {

    private var player: PlayerWrapper? = null

    private val timer = PlaybackTimer()
    private val loader = WatchRecordTrigger(
        resourceProvider,
        memberManager,
        watchNextManager,
        watchRecordRepo,
        dramaProvider,
        { getCurrentPlayable() as? DramaMediaSource },
        endPositionMillis
    )
    private val recorder: BreakpointTrigger<Unit> = BreakpointTrigger(timer, loader)

    /**
     * The recorder stays off until onReady confirms a logged-in member.
     */
    init {
        recorder.isEnabled = false
    }

    override fun onReady(playable: Playable) {
        super.onReady(playable)
        // update recorder config
        recorder.isEnabled = memberManager.isMemberLoggedIn()

        // A playing player is left alone here, and only a paused or stopped one is synced.
        if (player?.isPlaying == false) {
            syncWatchRecord(getCurrentPlayable())
        }
    }

    private fun syncWatchRecord(playable: Playable?) {
        if (player?.isPlaceholderDuration() == true) {
            return
        }
        if (!isEnded()) {
            return
        }
        if (playable is DramaMediaSource) {
            // Without a player, nothing is written.
            val position = player?.currentPosition ?: return
            val duration = player?.duration ?: return
            loader.updateWatchRecord(position, duration, true)
        }
    }

    override fun onMediaChanging(
        queue: PlaybackQueue<Playable>?,
        last: Playable?,
        current: Playable?,
        lastPosition: Long
    ) {
        super.onMediaChanging(queue, last, current, lastPosition)

        // Disabling and resetting before the sync keeps the outgoing item's timer from carrying
        // over to the next item.
        recorder.isEnabled = false
        timer.resetLastSecond()

        syncWatchRecord(getCurrentPlayable())
    }

    override fun onPlayerAttached(
        player: PlayerWrapper,
        controller: PlaybackController?,
        handler: PlayerEventHandler?
    ) {
        super.onPlayerAttached(player, controller, handler)
        this.player = player
        handler?.addListener(recorder)
    }

    override fun onPlayerDetached() {
        // Runs before the player is cleared, because syncWatchRecord reads the position and
        // duration from it.
        syncWatchRecord(getCurrentPlayable())
        player = null
        super.onPlayerDetached()
    }
}
