package ui.player.overlay

import app.playback.state.ControllerEvent
import app.playback.state.PlayerAction2
import app.store.ReduxAction

/**
 * The footer's names for the PlayerAction2 and ControllerEvent actions that PlayerEffectMapper
 * and PlayerOfficialReducer handle: the bottom panel is the episode list there. Seeking starts as
 * a zero SeekBy, which marks the state as seeking.
 */
internal object FooterActions {
    val PlayFromStart: ReduxAction get() = PlayerAction2.PlayFromStart
    val ShowSpeedMenu: ReduxAction get() = PlayerAction2.ShowSpeedMenu
    val ShowQualityMenu: ReduxAction get() = PlayerAction2.ShowQualityMenu
    val ShowSubtitleMenu: ReduxAction get() = PlayerAction2.ShowSubtitleMenu
    val ShowBottomPanel: ReduxAction get() = PlayerAction2.ShowEpisodeList
    val ReplayEpisode: ReduxAction get() = PlayerAction2.ReplayEpisode
    val StartSeeking: ReduxAction get() = ControllerEvent.SeekBy(0L)

    fun SkipIntro(preludeEndTime: Long): ReduxAction = PlayerAction2.PlaySkipPrelude(preludeEndTime)

    fun SeekTo(positionMillis: Long, isInSegment: Boolean): ReduxAction =
        PlayerAction2.SeekTo(positionMillis, isInSegment)

    fun SkipToNextEpisode(index: Int, positionInMillis: Long?): ReduxAction =
        PlayerAction2.PlayNext(index, positionInMillis)

    fun PlayNextEpisode(videoId: Int, position: Long?, isLastSegment: Boolean): ReduxAction =
        PlayerAction2.PlayNextEpisode(videoId, position, isLastSegment)

    fun PlayPause(isPlaying: Boolean?): ReduxAction = PlayerAction2.PlayPause(isPlaying)

    fun TogglePlayback(): ReduxAction = PlayerAction2.PlayPause()
}
