package com.welsavo.app.brivetec.tv.ui.player.fast

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.view.WindowManager
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import app.playback6.SubtitleEvent
import app.playback6.VideoSizeEvent
import app.player2.PlayerWrapper

/**
 * Handles player events like video size changes, playing state changes, and subtitle cues.
 *
 * This class centralizes player event handling logic:
 * - Adjusting video surface based on aspect ratio (portrait/landscape)
 * - Managing screen timeout when playing
 * - Updating subtitle display
 */
class PlayerEventListener(
    private val player: PlayerWrapper,
    private val activity: TheaterFastActivity,
) : Player.Listener {

    /** Initial surface width, cached to be dispatched again for landscape videos */
    private var initialWidth: Int? = null

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A zero width or height carries no aspect ratio, so such events leave the layout and the
        // store untouched.
        if (videoSize.width == 0 || videoSize.height == 0) {
            return
        }

        val binding = activity.getActivityBinding()
        val surfaceView = binding.theaterFastSurface

        // Cached from the first usable event, before this listener changes the width. Landscape
        // videos later dispatch it because layoutParams.width may then hold MATCH_PARENT (-1).
        if (initialWidth == null) {
            initialWidth = surfaceView.width
        }

        // A square video counts as portrait (<=), while a square surface counts as landscape (<).
        val isVideoPortrait = videoSize.width <= videoSize.height
        val isSurfacePortrait = surfaceView.width < surfaceView.height

        // Adjust surface width when aspect ratio doesn't match
        if (isSurfacePortrait != isVideoPortrait) {
            // Example: a 1920x1080 surface gives 1080 * 1080 / 1920 = 607, rounded down by integer
            // division.
            if (isVideoPortrait) {
                // Portrait video on landscape surface: constrain to portrait width
                surfaceView.layoutParams.width =
                    (surfaceView.height * surfaceView.height) / surfaceView.width
            } else {
                // Landscape video on portrait surface: expand to full width
                surfaceView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            surfaceView.requestLayout()
        }

        // Dispatch update to store
        if (isVideoPortrait) {
            // This dispatches layoutParams.width, the requested width, rather than the measured
            // surfaceView.width.
            activity.getStore().dispatch(
                VideoSizeEvent.ChangeVideoSize(
                    width = surfaceView.layoutParams.width,
                    height = surfaceView.height
                )
            )
        } else {
            // initialWidth was set above, so this block always runs.
            initialWidth?.let { initialWidth ->
                activity.getStore().dispatch(
                    VideoSizeEvent.ChangeVideoSize(
                        width = initialWidth,
                        height = surfaceView.height
                    )
                )
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Keep screen on while playing
        if (player.isPlaying) {
            // The decision uses player.isPlaying, not the callback arguments. A null window skips
            // the flag change.
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onCues(cueGroup: CueGroup) {
        // An empty cue list is still emitted.
        activity.eventBus.emit(SubtitleEvent::class.java, SubtitleEvent.UpdateSubtitle(cueGroup.cues))
    }
}
