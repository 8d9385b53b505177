/*
 * On each playback tick, posts a play-count event for the current drama episode and logs it first.
 * The playable is fetched fresh from the provider on every tick. The event records the episode
 * index as a string, the tick count and the member's VIP flag. Range callbacks are ignored.
 */
package app.dorveto

import kotlin.ranges.LongRange as MetadataAction
import logging.Logger
import app.partner.feature.MemberManager
import app.player.source.DramaMediaSource
import app.tracker.event.EpisodePlayNumberEvent
import com.welsavo.tracker.EventReceiver
import playback.TickTrigger
import playback.ViewTimeTrigger
import player.PlaybackPosition
import media.Playable
import trigger.Trigger
import trigger.TriggerContext
import trigger.TriggerRule

class PlayTriggerAction(
    private val memberManager: MemberManager,
    private val playableProvider: () -> Playable?,
    private val eventReceiver: EventReceiver
) : TickTrigger() {
    private val tag: String = PlayTriggerAction::class.java.simpleName

    override fun emitTick(
        trigger: TriggerContext<PlaybackPosition, MetadataAction, Trigger<PlaybackPosition, MetadataAction>, TriggerRule<PlaybackPosition, MetadataAction>>,
        factor: PlaybackPosition,
        result: MetadataAction,
        count: Long
    ) {
        // Only a DramaMediaSource produces an event; a null playable or any other type falls
        // through the when and nothing happens.
        when (val playable = playableProvider()) {
            is DramaMediaSource -> {
                // The cast requires the context's trigger to be a ViewTimeTrigger; any other
                // trigger type throws ClassCastException here.
                val viewTimeTrigger = (trigger.getTrigger() as ViewTimeTrigger)
                val drama = playable.dramaId
                val episode = playable.episodeIndex
                Logger.d(
                    tag,
                    "TriggerAction ${(viewTimeTrigger).name} 觸發，[$drama-$episode-${factor.position}-${viewTimeTrigger.getTotalTime()}] 傳送第 [$count] 次有效觀看"
                )
                // The Long tick count is narrowed to Int, and the VIP flag is read from the
                // profile when the event is posted.
                eventReceiver.post(
                    EpisodePlayNumberEvent(
                        drama,
                        episode.toString(),
                        count.toInt(),
                        memberManager.profile.isVip
                    )
                )
            }
        }
    }

    /**
     * Range callbacks do nothing, so only ticks lead to events.
     */
    override fun onRange(startMillis: Long, endMillis: Long) = Unit
}
