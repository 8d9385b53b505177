/*
 * Takes snapshots of player and device state for PlayerCapture. It holds the context and player
 * only through weak references: a collected player makes capture return null, and a collected
 * context turns the volume into -1. capture gathers resolution, selected subtitle label, speed,
 * volume percentage and position, then stamps them with wall-clock time. When asked, it keeps the
 * result as latest.
 */
package app.player2

import android.content.Context
import android.media.AudioManager
import android.util.Log
import androidx.media3.common.C
import java.lang.ref.WeakReference
import kotlin.math.floor

class PlayerCapturer(context: Context, player: PlayerWrapper) : PlayerCapture {

    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val playerRef: WeakReference<PlayerWrapper> = WeakReference(player)

    private var _latest: PlayerCapture.Snapshot? = null

    override val latest: PlayerCapture.Snapshot?
        get() = _latest

    private fun queryCurrentSubTitleLanguage(playerInstance: PlayerWrapper): String? {
        // Only text-type track groups are checked. The result is null when none matches or no
        // index in the match is selected.
        val selectedLanguage = playerInstance.currentTracks.groups.firstOrNull {
            it.type == C.TRACK_TYPE_TEXT && it.isSelected
        }
        if(selectedLanguage != null) {
            for(i: Int in 0 until selectedLanguage.length) {
                if(selectedLanguage.isTrackSelected(i)) {
                    // Returns the format's label, not a language code, and that label may itself
                    // be null.
                    return selectedLanguage.getTrackFormat(i).label
                }
            }
        }
        return null
    }

    /**
     * Gives -1 when hasNoVideoFormat() is true, the format height when videoFormat is set (a 1080p
     * stream gives 1080), and 0 when videoFormat is null.
     */
    private fun getPlayerResolution(playerInstance: PlayerWrapper): Int {
        return if(playerInstance.hasNoVideoFormat()) {
            -1
        } else {
            playerInstance.videoFormat?.let {
                it.height
            } ?: 0
        }
    }

    private fun getCurrentPlayerPosition(playerInstance: PlayerWrapper): Long {
        // Reports 0 while the duration is still a placeholder.
        return when(playerInstance.isPlaceholderDuration) {
            true -> 0L
            else -> playerInstance.currentPosition
        }
    }

    private fun getCurrentPlayerSpeedInFloat(playerInstance: PlayerWrapper): Float {
        return playerInstance.playbackSpeed
    }

    private fun getCurrentSystemVolumeInInt(context: Context): Int {
        val asm = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val currentVolume = asm.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = asm.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Percentage of the music stream's maximum, rounded down: volume 7 of 15 gives 46.67,
        // stored as 46.
        return floor((currentVolume.toFloat() / maxVolume.toFloat()) * 100).toInt()
    }

    override fun capture(keepLatest: Boolean): PlayerCapture.Snapshot? {
        return try {
            val playerInstance = playerRef.get() ?: return null

            val playerResolution = getPlayerResolution(playerInstance)
            val currentSubtitleLanguage = queryCurrentSubTitleLanguage(playerInstance)
            val playerSpeed = getCurrentPlayerSpeedInFloat(playerInstance)
            val contextInstance = contextRef.get()
            val playerVolume = contextInstance?.let {
                getCurrentSystemVolumeInInt(it)
            } ?: -1
            // True exactly when the resolution is -1, so a 0 from a null videoFormat doesn't
            // count.
            val isInAutoResolution = playerResolution == -1
            val currentPosition = getCurrentPlayerPosition(playerInstance)
            val currentTime = System.currentTimeMillis()

            PlayerCapture.Snapshot(
                playerResolution,
                currentSubtitleLanguage,
                playerSpeed,
                playerVolume,
                isInAutoResolution,
                currentPosition,
                currentTime
            ).also {
                // Without keepLatest the snapshot is only returned, and the previous latest stays.
                if(keepLatest) {
                    _latest = it
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "An unexpected error occurred during capturing.")
            null
        }
    }

    companion object {
        private const val TAG = "CDPro2PCapture"
    }
}
