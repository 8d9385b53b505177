/*
 * Keeps a drama's watch record and its watch-next entry up to date as playback triggers fire,
 * throttled by wall-clock time. onTrigger decides whether a remote sync is due, using an interval
 * from remote config. It also decides whether a local check is due, which happens every 10 seconds
 * otherwise. updateWatchRecord then builds a record, saves it locally, uploads it only when a sync
 * is due, and advances, updates or removes the drama's watch-next entry. lastNotifyMillis and
 * lastCheckMillis hold the throttle state shared across calls.
 */
package app.dorveto

import resource.ResourceProvider
import com.welsavo.app.brivetec.tv.R
import android.annotation.SuppressLint
import api.model.DramaInfo
import app.config2.RemoteConfigManager
import app.partner.feature.MemberManager
import app.partner.feature.WatchNextManager
import app.player.source.DramaMediaSource
import app.watch.EpisodeUtils
import watchrecord.WatchRecordRepository
import java.util.concurrent.TimeUnit
import player.PlaybackPosition
import trigger.Trigger
import trigger.TriggerAction
import trigger.TriggerContext
import trigger.TriggerRule

class WatchRecordTrigger(
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val watchNextManager: WatchNextManager,
    private val watchRecordRepo: WatchRecordRepository,
    private val dramaProvider: () -> DramaInfo?,
    private val dramaPlayableProvider: () -> DramaMediaSource?,
    private val endPositionMillis: () -> Long?
) : TriggerAction<Unit>() {

    /**
     * Read once at construction: the interval in seconds becomes milliseconds (30 becomes 30000),
     * while zero or a negative value leaves this null, which turns uploads off for this instance.
     */
    private val thresholdMillis: Long? = RemoteConfigManager
        .getInstance()
        .watchHistorySyncInterval
        .takeIf { it > 0 }
        ?.let(TimeUnit.SECONDS::toMillis)

    /**
     * Starting at 0 means the first trigger after construction counts as a sync whenever a
     * threshold is set, since the current time minus 0 exceeds any interval.
     */
    private var lastNotifyMillis = 0L

    /**
     * Starting at 0 likewise makes the first trigger always run a check.
     */
    private var lastCheckMillis = 0L

    override fun onTrigger(
        trigger: TriggerContext<PlaybackPosition, Unit, out Trigger<PlaybackPosition, Unit>, out TriggerRule<PlaybackPosition, Unit>>,
        factor: PlaybackPosition,
        metadata: Unit?
    ) {
        val currentTimeMillis = System.currentTimeMillis()
        var isNotify = false
        if (thresholdMillis != null && currentTimeMillis - lastNotifyMillis >= thresholdMillis) {
            lastNotifyMillis = currentTimeMillis
            isNotify = true
        }

        // check record when a sync is due, or every 10 seconds otherwise
        if (isNotify || currentTimeMillis - lastCheckMillis >= RETRY_INTERVAL_MILLIS) {
            lastCheckMillis = currentTimeMillis
            // The duration from the playback position is passed as time, which is stored as playAt
            // and used as the total length in the end check.
            updateWatchRecord(factor.position, factor.duration, isNotify)
        }
    }

    @SuppressLint("CheckResult")
    fun updateWatchRecord(position: Long, time: Long, ISNOTIFY: Boolean) {
        // Nothing is saved when either provider returns null.
        val playable = dramaPlayableProvider() ?: return
        val dramaInfo = dramaProvider() ?: return
        // The record's episodeAvailable holds the current episode index, and the watch-next
        // updates below read it back from the record.
        val record = watchRecordRepo.createWatchRecord(
            userId = memberManager.profile.id,
            dramaId = playable.dramaId,
            dramaName = playable.dramaName,
            premium = dramaInfo.isVip,
            thumbUrl = dramaInfo.thumbUrl.orEmpty(),
            duration = dramaInfo.viewCount.toLong(),
            episodeTotal = dramaInfo.episodeAvailable,
            episodeAvailable = playable.episodeIndex,
            episodeName = playable.episodeName,
            progress = position,
            playAt = time
        )
        // The record is saved locally on every call, but uploaded only on a sync, and any upload
        // failure is dropped.
        watchRecordRepo.saveWatchRecordLocally(record)
        if (ISNOTIFY) {
            watchRecordRepo.uploadWatchRecord(record) {
                // Upload errors are ignored
            }
        }

        // Completion is judged from the position, the optional end marker and the total time.
        val isEnd = EpisodeUtils.isFinished(position, endPositionMillis(), time)
        if (isEnd) { // 這集已看完
            // When more episodes follow, the entry moves to the next index with zero progress; for
            // example, finishing episode 3 of 10 stores episode 4.
            if (playable.episodeIndex < dramaInfo.episodeTotal) { // continue with the next episode
                watchNextManager.updateProgress(
                    contentId = record.dramaId,
                    magId = record.episodeAvailable + 1,
                    episodeName = resourceProvider.getString(R.string.progress_episodesOf_episodes, record.episodeAvailable + 1),
                    playSeconds = 0,
                    remainSeconds = 0,
                    watchTime = record.createdAt
                )
            } else { // 劇的最後一集 => delete
                watchNextManager.removeFromWatchNext(playable.dramaId)
            }
        } else { // 這集還沒看完
                // With at least two minutes (120000 ms) watched, the entry is updated to the
                // current episode; with less, the drama is removed from watch-next.
                if (MIN_INTERVAL_MILLIS <= position) {
                    watchNextManager.updateProgress(
                        contentId = record.dramaId,
                        magId = record.episodeAvailable,
                        episodeName = record.label.orEmpty(),
                        playSeconds = record.expiresAt,
                        remainSeconds = record.playedAt,
                        watchTime = record.createdAt
                    )
                } else if (MIN_INTERVAL_MILLIS > position) {
                    watchNextManager.removeFromWatchNext(playable.dramaId)
                }
        }
    }

    companion object {
        /**
         * Two minutes, the least position that keeps an unfinished episode in watch-next.
         */
        private val MIN_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(2)

        /**
         * Ten seconds between local record writes when no sync is due.
         */
        private val RETRY_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10)
    }
}
