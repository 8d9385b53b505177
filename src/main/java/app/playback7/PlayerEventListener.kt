/*
 * Records the latest player error type and video size as Crashlytics custom keys; each event
 * overwrites the previous value under the same key.
 */
package app.playback7

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlaybackException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class PlayerEventListener internal constructor() : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        // 依錯誤類型記錄播放錯誤
        when ((error as? ExoPlaybackException)?.type) {
            0 -> FirebaseCrashlytics.getInstance().setCustomKey("player_error", "TYPE_SOURCE: ${error.message}")
            1 -> FirebaseCrashlytics.getInstance().setCustomKey("player_error", "TYPE_RENDERER: ${error.message}")
            2 -> FirebaseCrashlytics.getInstance().setCustomKey("player_error", "TYPE_UNEXPECTED: ${error.message}")
            3 -> FirebaseCrashlytics.getInstance().setCustomKey("player_error", "TYPE_REMOTE: ${error.message}")
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // For example, a 1920 by 1080 video is stored as "1920 x 1080".
        FirebaseCrashlytics.getInstance().setCustomKey("video_size", "${videoSize.width} x ${videoSize.height}")
    }
}
