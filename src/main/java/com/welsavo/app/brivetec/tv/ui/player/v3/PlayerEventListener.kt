/*
 * Turns player callbacks into changes on the theater activity. Video size changes resize the
 * surface view and report a size to the store, state changes switch the window's keep-screen-on
 * flag, and cues go out on the player bus. The surface width seen on the first usable size change
 * is kept in a field across calls, so landscape video can report it after an earlier portrait
 * resize.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.view.WindowManager
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import app.player2.PlayerWrapper
import app.playback.state.SubtitleAction
import app.playback.state.ViewEvent

/**
 * Fits the video surface to the video's orientation, keeps the screen on while playing
 * and forwards subtitle cues.
 */
class PlayerEventListener internal constructor(
    private val player: PlayerWrapper,
    private val activity: TheaterOfficialActivity,
) : Player.Listener {

    // Video Size Change
    private var originalSurfaceWidth: Int? = null

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A size with a zero width or height is ignored, leaving both the layout and the store
        // untouched.
        if (videoSize.width == 0 || videoSize.height == 0) {
            return
        }
        val binding = activity.theaterBinding
        val surfaceView = binding.theaterV3Surface
        // Captured once, before any resize below, so it holds the surface's width as first laid
        // out.
        if (originalSurfaceWidth == null) {
            originalSurfaceWidth = surfaceView.width
        }
        val width = videoSize.width
        val height = videoSize.height
        // A square video counts as portrait.
        val isPortrait = width <= height
        val viewIsPortrait = surfaceView.width < surfaceView.height
        if (viewIsPortrait != isPortrait) {
            if (isPortrait) {
                // Width becomes height squared over width; a 1920x1080 surface gets 1080*1080/1920
                // = 607 after integer truncation.
                surfaceView.layoutParams.width =
                    (surfaceView.height * surfaceView.height) / surfaceView.width
            } else {
                surfaceView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Needed for the changed layout params to be applied.
            surfaceView.requestLayout()
        }
        if (isPortrait) {
            // Reports the requested layout width rather than the measured one, since the relayout
            // just requested may not have run yet.
            activity.store.dispatch(
                ViewEvent.ChangeVideoSize(
                    surfaceView.layoutParams.width,
                    surfaceView.height
                )
            )
        } else {
            // Copied to a local so the null check can smart-cast the mutable field.
            val originalSurfaceWidth = originalSurfaceWidth
            if (originalSurfaceWidth != null) {
                activity.store.dispatch(
                    ViewEvent.ChangeVideoSize(
                        originalSurfaceWidth,
                        surfaceView.height
                    )
                )
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Both callback arguments are ignored; only the wrapper's isPlaying decides the flag.
        if (player.isPlaying) {
            // The safe call skips the flag change when the activity has no window.
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Subtitle update
    override fun onCues(cueGroup: CueGroup) {
        // Emitted under the SubtitleAction class as key, carrying the full cue list of this group.
        activity.playerBus.emit(
            SubtitleAction::class.java,
            SubtitleAction.UpdateSubtitle(cueGroup.cues)
        )
    }
}
