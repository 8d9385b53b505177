/*
 * Defines the closed set of player events sent through the store as ReduxAction subclasses. Events
 * with no payload are singleton objects, and events with a payload are data classes, so equal
 * payloads compare equal. Because the class is sealed, every subtype is declared here, which lets
 * a reducer match them with when.
 */
package app.player.redux

import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings

sealed class PlayerAction : ReduxAction() {
    object Initial : PlayerAction()
    object Resumed : PlayerAction()
    object Paused : PlayerAction()
    data class MediaFinish(val hasNext: Boolean) : PlayerAction()
    object Released : PlayerAction()
    data class MediaPreparing(
        val mediaTitle: String,
        val playableData: PlayableData,
        val initialPreparing: Boolean,
        val isProgrammaticBlockingPlay: Boolean
    ) : PlayerAction()

    data class MediaReady(
        val isLive: Boolean,
        val isPlaying: Boolean,
        val initialReady: Boolean,
        val durationInMillis: Long?,
        val subtitleLanguageConfig: SubtitleSettings.SubtitleLanguageConfig?
    ) : PlayerAction()

    object Stopped : PlayerAction()
    /**
     * The reducer copies currentPosition and accumulateMs, in milliseconds, into the current
     * playable data.
     */
    data class PlayerDetached(val currentPosition: Long, val duration: Long, val accumulateMs: Long) :
        PlayerAction()

    data class PlayerStateChanged(val isPlaying: Boolean, val isPlayWhenReady: Boolean, val isUserIntentToPlay: Boolean) :
        PlayerAction()
}
