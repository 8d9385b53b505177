/*
 * Feeds Firebase Crashlytics with context about the current playback. In init, it hooks listeners
 * onto the player wrapper and subscribes to the player store, and each callback overwrites a
 * custom key such as player_state, video_position, video_bitrate, cdn or drama. Progress ticks
 * also drive a network-speed check, which turns a short buffer lead into a recorded exception at
 * most once per tracker. The player supplier is called again inside callbacks, so they read
 * whichever wrapper it returns at that moment.
 */
package app.playback7

import android.annotation.SuppressLint
import androidx.media3.exoplayer.hls.HlsManifest
import app.androidext.formatDuration
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import playable.PlayableType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import media.Playable
import app.player.model.CdnProvider
import model.NetworkSpeedLevel
import app.player2.PlayerWrapper
import app.store.Store
import androidx.media3.common.Player
import androidx.media3.exoplayer.video.VideoFrameMetadataListener

/**
 * If either supplier returns null during init, that side is never hooked up, because registration
 * happens only then.
 */
@SuppressLint("UnsafeOptInUsageError")
class PlayerTracker(
    private val player: () -> PlayerWrapper?,
    private val store: () -> Store<PlayerOfficialState>?
) {
    // 最後一次檢查網路速度的時間，從 Tracker 建立起算
    private var lastCheckMillis = System.currentTimeMillis()

    // 網速警示只回報一次
    private var networkAlertSent = false

    init {
        registerPlayerCallbacks()
        observeStore()
    }

    /**
     * 將毫秒時間格式化為中文日期時間字串
     */
    private fun formatTime(millisecond: Long): String =
            SimpleDateFormat("yyyy年MM月dd日 aHH:mm:ss", Locale.getDefault())
                    .format(Calendar.getInstance().apply { timeInMillis = millisecond }.time)
                    .replace("AM", "上午")
                    .replace("PM", "下午")

    /**
     * 設定 播放器 監聽
     */
    private fun registerPlayerCallbacks() {
        player()?.run {
            addProgressListener { currentMs, bufferedMs, totalMs, _, _, _ ->
                // 記錄 video 播放狀態至 Crashlytics
                reportPlaybackPosition(currentMs, bufferedMs, totalMs)
            }

            addBitrateListener { _, _, format, _ ->
                // 記錄 video bitrate 至 Crashlytics
                reportVideoBitrate(format.bitrate)
            }

            addPlayerListener(object : PlayerWrapper.PlayerCallback {
                override fun onReady(mediaInfo: Playable) {
                    // isLive is filled from isPlaceholderDuration, and a null player yields false
                    // for both flags.
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "player_state",
                        "onMediaReady " +
                                "isLive=${player()?.isPlaceholderDuration ?: false}, " +
                                "isPlaying=${player()?.isPlaying ?: false}"
                    )

                    // 依 HLS 播放清單網址判斷 CDN
                    (player()?.run { innerPlayer?.currentManifest as? HlsManifest })
                            ?.mediaPlaylist
                            ?.baseUri
                            ?.let { url ->
                                when {
                                    // CloudFront is tested first, so a URL matching both patterns
                                    // is reported as CloudFront; a URL matching neither leaves the
                                    // previous cdn value in place.
                                    url.contains(CdnProvider.CloudFront.urlPattern, ignoreCase = true) ->
                                        FirebaseCrashlytics.getInstance().setCustomKey("cdn", CdnProvider.CloudFront.name)
                                    url.contains(CdnProvider.Akamai.urlPattern, ignoreCase = true) ->
                                        FirebaseCrashlytics.getInstance().setCustomKey("cdn", CdnProvider.Akamai.name)
                                }
                            }
                }

                override fun onFirstBuffer(mediaInfo: Playable) {
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "player_state",
                        "onMediaParsed"
                    )
                }

                override fun onEnded(mediaInfo: Playable) {}

                override fun onBuffering(mediaInfo: Playable) {
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "player_state",
                        "onMediaBuffering"
                    )
                }

                override fun onMediaItemLoaded(mediaInfo: Playable) {
                    FirebaseCrashlytics.getInstance().setCustomKey(
                            "player_state",
                            "onMediaPreparing"
                    )
                }

                override fun onModeChanged(mediaInfo: Playable, mode: Int) {}
            })

            addMediaListener(PlayerEventListener())
        }
    }

    /**
     * 記錄 video 播放狀態至 Crashlytics，並判讀網路速度
     */
    private fun reportPlaybackPosition(
        currentMs: Long,
        bufferedMs: Long,
        totalMs: Long,
    ) {
        // Written on every progress tick, so a crash report carries the wall time of the last
        // tick.
        FirebaseCrashlytics.getInstance().setCustomKey("device_time", formatTime(System.currentTimeMillis()))
        FirebaseCrashlytics.getInstance().setCustomKey("video_position", "position=${formatDuration(currentMs)}, buffered=${formatDuration(bufferedMs)}, duration=${formatDuration(totalMs)}")

        reportNetworkSpeed(currentMs, bufferedMs, totalMs)
    }

    /**
     * 播放中且距上次檢查超過 10 秒時，依已緩衝位置領先播放位置的長度判讀網路速度；
     * 領先 5 秒以內時回報至 Crashlytics，只回報一次。
     *
     * @param currentMs    當前播放位置，單位 ms
     * @param bufferedMs   已緩衝位置，單位 ms
     * @param durationMs   影片總長度，單位 ms
     */
    private fun reportNetworkSpeed(
        currentMs: Long,
        bufferedMs: Long,
        durationMs: Long,
    ) {
        // 已報過則直接忽略。
        if (networkAlertSent) return

        val nowMs = System.currentTimeMillis()
        val sinceCheckMs = nowMs - lastCheckMillis

        // 每隔 10 秒進入一次偵測
        val isTimeDue = sinceCheckMs > 10_000L
        val isPaused = player()?.isPlaying != true

        // 暫停時也重設計時起點
        if (isTimeDue || isPaused) {
            // A null player counts as paused, and every paused tick restarts the window, so after
            // resuming, playback must run for more than 10 s before the next check.
            lastCheckMillis = nowMs
        }

        if (isTimeDue && !isPaused) {
            // For example, buffered 64_000 and current 60_000 give a 4_000 ms lead, which is Weak
            // and records "Network Speed Level: Weak, <= 5 s". A 2_500 ms lead is Poor and records
            // "<= 3 s". Fair or better only moves the window.
            val level = classifyNetworkSpeed(currentMs, bufferedMs, durationMs)
            val isWeak = level is NetworkSpeedLevel.Weak
            if (isWeak || level is NetworkSpeedLevel.Poor) {
                val seconds = if (isWeak) "5" else if (level is NetworkSpeedLevel.Poor) "3" else ""
                val exception = "Network Speed Level: ${level.javaClass.simpleName}, <= $seconds s"
                FirebaseCrashlytics.getInstance().recordException(Exception(exception))
                // The flag is never cleared, so each tracker reports at most one alert.
                networkAlertSent = true
            }
        }
    }

    /**
     * 記錄 video bitrate 至 Crashlytics
     */
    private fun reportVideoBitrate(
        bitrate: Int,
    ) {
        // Integer division truncates: 4_500_000 bps is stored as "4Mbps", and anything under
        // 1_000_000, including -1, as "0Mbps".
        FirebaseCrashlytics.getInstance().setCustomKey("video_bitrate", "${bitrate / 1000 / 1000}Mbps")
    }

    /**
     * 監聽 store 狀態
     */
    private fun observeStore() {
        store()?.subscribe { state ->
            reportStateChange(state)
        }
    }

    /**
     * 記錄 store 狀態變更至 Crashlytics
     */
    private fun reportStateChange(state: PlayerOfficialState) {
        FirebaseCrashlytics.getInstance().setCustomKey("device_time", formatTime(System.currentTimeMillis()))
        // Auto resolution is stored as "自動"; any other choice is stored as its height.
        FirebaseCrashlytics.getInstance().setCustomKey("player_resolution", state.currentResolutionParams.let { if (it is ResolutionParams.Auto) "自動" else it.height.toString()})
        // The lambda's state shadows the store state. DRAMA writes only the drama key and BTS only
        // the bts key, so the other key keeps its last value; other playable types write nothing.
        state.playerState?.playableData?.let { state ->
            when (state.playableType) {
                PlayableType.DRAMA -> FirebaseCrashlytics.getInstance().setCustomKey("drama", "dramaId=${state.dramaId} episodeId=${state.episodeId}")
                PlayableType.BTS -> FirebaseCrashlytics.getInstance().setCustomKey("bts", "dramaId=${state.dramaId} btsId=${state.episodeId}")
                else -> {}
            }
        }
    }

    /**
     * 清除所有 Crashlytics 自訂 key
     */
    fun clearCustomKeys() {
        // Each key is overwritten with an empty string rather than removed.
        FirebaseCrashlytics.getInstance().setCustomKey("bts", "")
        FirebaseCrashlytics.getInstance().setCustomKey("cdn", "")
        FirebaseCrashlytics.getInstance().setCustomKey("device_time", "")
        FirebaseCrashlytics.getInstance().setCustomKey("drama", "")
        FirebaseCrashlytics.getInstance().setCustomKey("ip", "")
        FirebaseCrashlytics.getInstance().setCustomKey("player_resolution", "")
        FirebaseCrashlytics.getInstance().setCustomKey("player_state", "")
        FirebaseCrashlytics.getInstance().setCustomKey("video_bitrate", "")
        FirebaseCrashlytics.getInstance().setCustomKey("video_position", "")
        FirebaseCrashlytics.getInstance().setCustomKey("video_size", "")
    }

    /**
     * 記錄 IP 至 Crashlytics
     */
    fun setIp(ip: String) {
        FirebaseCrashlytics.getInstance().setCustomKey("ip", ip)
    }

    companion object {
        /**
         * 依已緩衝位置領先播放位置的長度回傳網路速度等級；
         * 已緩衝至影片結尾時回傳 [NetworkSpeedLevel.Complete]。
         */
        fun classifyNetworkSpeed(currentMs: Long, bufferedMs: Long, durationMs: Long): NetworkSpeedLevel {
            // Checked first, so a buffer that reaches the duration is Complete whatever the lead;
            // a durationMs of 0 with any non-negative buffer also lands here.
            if (bufferedMs >= durationMs) {
                return NetworkSpeedLevel.Complete
            }
            val aheadMs = bufferedMs - currentMs
            // Bounds are exclusive: a lead of exactly 5_000 ms is Weak and exactly 3_000 ms is
            // Poor, while 13_001 ms is Excellent.
            return when {
                aheadMs > 13_000L -> NetworkSpeedLevel.Excellent
                aheadMs > 8_000L -> NetworkSpeedLevel.Good
                aheadMs > 5_000L -> NetworkSpeedLevel.Fair
                aheadMs > 3_000L -> NetworkSpeedLevel.Weak
                else -> NetworkSpeedLevel.Poor
            }
        }
    }
}

/** Each video frame about to be rendered comes with its format, and so its bitrate. */
private fun PlayerWrapper.addBitrateListener(listener: VideoFrameMetadataListener) =
    addVideoFrameMetadataListener(listener)

/**
 * Lets a plain Player.Listener, such as PlayerEventListener, be added to the wrapper through its
 * addListener.
 */
private fun PlayerWrapper.addMediaListener(listener: Player.Listener) = addListener(listener)
