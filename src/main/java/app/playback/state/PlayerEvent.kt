/*
 * Redux actions about playback start and progress, ad requests and playback, back press,
 * auto-play, visibility, subtitle upgrade, volume and errors. The ad request, response, start and
 * stop events each carry the AdBreak they concern.
 */
package app.playback.state

import ad.preroll.AdBreak
import adtracking.PlayerState2
import app.store.ReduxAction

sealed class PlayerEvent: ReduxAction() {

    /**
     * Only position is required; contentId and videoId may be null, and source and entrance
     * default to null.
     */
    data class PlayStarting(
        val contentId: String?,
        val videoId: String?,
        val position: Long,
        val source: String? = null,
        val entrance: String? = null
    ) : PlayerEvent()

    data class PlayEffective(val indexOfEffective: Int) : PlayerEvent()

    data class PlayEffectiveClose(val accumulation: Long, val duration: Long) : PlayerEvent()

    data object PlayerBackPress: PlayerEvent()

    data class AdVideoRequestSent(val priorityType: AdBreak) : PlayerEvent()

    /**
     * Both counts are nullable, so a missing count is distinct from zero.
     */
    data class AdVideoRequestResponded(
        val priorityType: AdBreak,
        val adRequestCount: Int?,
        val adRespondedCount: Int?
    ): PlayerEvent()

    data class AdVideoStarted(val priorityType: AdBreak) : PlayerEvent()

    data class AdVideoStopped(
        val actionTrigger: String,
        val priorityType: AdBreak,
        val adResponse: PlayerState2.InteractiveState,
        val errorMessage: String = ""
    ) : PlayerEvent()

    data object AdBreakFinished : PlayerEvent()

    data object AutoPlayNextEpisode: PlayerEvent()

    data class PlayerVisibility(val visible: Boolean) : PlayerEvent()

    data class SubtitleSettingsVipUpgrade(val buttonTitle: String) : PlayerEvent()

    data class VolumeChange(val volume: Int) : PlayerEvent()

    data class PlayerError(
        val errorCode: String,
        val errorMessage: String
    ): PlayerEvent()
}
