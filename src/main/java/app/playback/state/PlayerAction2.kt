/*
 * Sealed store actions for the player: playing the next episode or from the start, play/pause,
 * seeking, skipping chapters or the prelude, replaying, toggling fullscreen, and opening the
 * episode, quality, speed and subtitle menus.
 */
package app.playback.state

import app.player.control.ChapterKind
import app.store.ReduxAction

sealed class PlayerAction2 : ReduxAction() {
  /**
   * positionInMillis is nullable, so a start position may be omitted.
   */
  data class PlayNextEpisode(
    val index: Int,
    val positionInMillis: Long?,
    val showTips: Boolean,
  ) : PlayerAction2()

  data class PlayNext(val index: Int, val positionInMillis: Long?) : PlayerAction2()
  data object PlayFromStart : PlayerAction2()

  /**
   * isPlaying is a mutable var that defaults to null, unlike the read-only fields of the other
   * cases.
   */
  data class PlayPause(var isPlaying: Boolean? = null) : PlayerAction2()
  object ShowControls : PlayerAction2()
  data class AbortSeeking(val byBackKey: Boolean = false) : PlayerAction2()

  data class SeekTo(
    val position: Long,
    val isSkipPostludeRange: Boolean,
  ) : PlayerAction2()

  object ToggleFullscreen : PlayerAction2()
  object ShowEpisodeList : PlayerAction2()
  object ShowQualityMenu : PlayerAction2()
  object ShowSpeedMenu : PlayerAction2()
  data object ShowSubtitleMenu : PlayerAction2()
  data class SkipImpressionTrack(val skipFunctionType: ChapterKind) : PlayerAction2()
  object ReplayEpisode : PlayerAction2()
  data class PlaySkipPrelude(val preludeEndTime: Long) : PlayerAction2()
}
