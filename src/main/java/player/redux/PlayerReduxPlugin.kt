/*
 * Turns player callbacks into store actions, so the rest of the app sees playback through Redux
 * state. onPlayerAttached must come first, because it stores the player and controller that later
 * callbacks read; onPlayerDetached drops them again. Between those calls, counters and a replay
 * flag carry context from one callback to the next.
 */
package player.redux

import android.annotation.SuppressLint
import app.drama.player.EpisodeBundleProvider
import app.player.playable.PlayableTransmitter
import app.player.redux.PlayerAction
import app.player2.PlayerWrapper
import app.playback.state.PlayerEvent
import app.store.Store
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings.Language
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings.SubtitleLanguageConfig
import trigger.PlayerEventHandler
import logging.Logger
import media.Playable
import playback2.PlaybackController
import queue.PlaybackQueue

/**
 * Dispatch player module internal event with Redux pattern.
 * This plugin propagates the playback events into the redux system
 * by [Store.dispatch]
 */
class PlayerReduxPlugin(
    private val store: Store<*>,
    private val playableTransformer: PlayableTransmitter
) : PlayerEventListener() {

    private var player: PlayerWrapper? = null
    private var playlist: PlaybackController? = null
    /**
     * Items loaded since the last attach; a value of 0 marks the next MediaPreparing as the
     * initial one.
     */
    private var playableCount = 0
    /**
     * Counts onReady calls since the last item load; it is reset in onMediaItemLoaded.
     */
    private var subtitleUpdateCount = 0

    /**
     * Set when playback stops while the player is suspended, and consumed by the next
     * MediaPreparing that is dispatched.
     */
    private var pendingReplay: Boolean = false

    override fun onReady(playable: Playable) {
        val isFirstUpdate = subtitleUpdateCount == 0
        // Null when no player is attached or it has no text tracks. Otherwise there is one
        // Language per track group, taken from its first format, with an empty string where the
        // format has no language or label.
        val configuration = player?.textTrackGroups
            ?.takeUnless { it.isEmpty() }
            ?.mapNotNull { group ->
                group.formats.firstOrNull()?.let {
                    Language(
                        localeCode = it.format.language ?: "",
                        localeName = it.format.label ?: ""
                    )
                }
            }
            ?.let {
                // The first listed track becomes the primary language. The always-on flag is true
                // only for EpisodeBundleProvider playables whose extras hold true.
                SubtitleLanguageConfig(
                    isSubtitleAlwaysOn = (playable as? EpisodeBundleProvider)?.extras?.getBoolean("FIELD_IS_SUBTITLE_ALWAYS_ON") == true,
                    languages = it,
                    primaryLanguage = it.firstOrNull()
                )
            }
        store.dispatch(
            PlayerAction.MediaReady(
                player?.isPlaceholderDuration ?: false,
                player?.isPlaying ?: false,
                isFirstUpdate,
                player?.duration,
                configuration
            )
        )
        // Example: after an item loads the counter is 0, so the first onReady sends isFirstUpdate
        // true and later ones send false.
        subtitleUpdateCount++
    }

    override fun onFirstBuffer(playable: Playable) {
        store.dispatch(PlayerAction.Released)
    }

    override fun onMediaChanged(
        playlist: PlaybackQueue<Playable>?,
        fromPlayable: Playable?,
        toPlayable: Playable?
    ) {
        store.dispatch(PlayerAction.Resumed)
    }

    override fun onEnded(playable: Playable) {
        super.onEnded(playable)
        val isRolling = playlist?.hasNext() ?: false

        // This is dispatched before MediaFinish, so it reaches the store first; a null controller
        // counts as having no next item.
        if (isRolling) store.dispatch(PlayerEvent.AutoPlayNextEpisode)

        store.dispatch(PlayerAction.MediaFinish(isRolling))
    }

    override fun onBuffering(playable: Playable) {
        store.dispatch(PlayerAction.Initial)
    }

    override fun onMediaItemLoaded(playable: Playable) {
        val playableData = playableTransformer.toPlayableData(playable)
        if (playableData != null) {
            store.dispatch(
                PlayerAction.MediaPreparing(
                    mediaTitle = playable.name,
                    playableData = playableData,
                    initialPreparing = playableCount == 0,
                    isProgrammaticBlockingPlay = pendingReplay
                )
            )

            // Cleared only when the preparing action went out, so a replay request survives a
            // playable that cannot be mapped.
            pendingReplay = false
        } else {
            Logger.d("PlayerReduxPlugin", "Current playable is unknown type which could not to be stored.")
        }
        // Counted even when the playable could not be mapped, so the following item is no longer
        // treated as initial.
        playableCount++
        subtitleUpdateCount = 0
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        reason: Int
    ) {
        // Ignored until a player is attached.
        val currentPlayer = player ?: return
        store.dispatch(
            PlayerAction.PlayerStateChanged(
                isPlaying = currentPlayer.isPlaying,
                isPlayWhenReady = playWhenReady,
                isUserIntentToPlay = currentPlayer.isActive,
            )
        )
        // when the interrupted media is suspended.
        if (playWhenReady.not() && currentPlayer.isSuspended) {
            pendingReplay = true
        }
    }

    override fun onPlayerAttached(
        player: PlayerWrapper,
        playlist: PlaybackController?,
        handler: PlayerEventHandler?
    ) {
        this.player = player
        this.playlist = playlist
        playableCount = 0
        store.dispatch(PlayerAction.Stopped)
    }

    override fun onPlayerDetached() {
        // Position values are read before the references are cleared, and fall back to 0 when no
        // player is attached.
        store.dispatch(
            PlayerAction.PlayerDetached(
                currentPosition = player?.currentPosition ?: 0L,
                duration = player?.duration ?: 0L,
                accumulateMs = player?.progressTracker?.lastPosition ?: 0L
            )
        )
        player = null
        playlist = null
    }
}
