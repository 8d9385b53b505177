/*
 * Wraps the platform video view as a VideoPlayer, tracking its own stopped, paused or playing
 * state and notifying a set of VideoControls callbacks. The constructor routes prepared,
 * completion and error events through super to companion handlers, and the public listener setters
 * throw so those routes stay fixed. Completion or an error returns the state to stopped, where
 * position and duration read zero.
 */
package com.welsavo.ad.widget.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView
import app.player.VideoControls
import app.player.VideoPlayer

class SampleVideoPlayer: VideoView, VideoPlayer {

    private enum class PlaybackState {
        STOPPED, PAUSED, PLAYING
    }

    /**
     * A set, so adding the same callback twice keeps one entry; nothing in this class removes
     * entries.
     */
    private val callbacks = HashSet<VideoControls>()
    /**
     * Starts as STOPPED, so position and duration read 0 until play or resume runs.
     */
    private var state: PlaybackState = PlaybackState.STOPPED


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Passing null leaves the view without a built-in controller UI.
        setMediaController(null)

        // Goes through super because this class's own setters throw; each prepared media player
        // gets the size listener attached.
        super.setOnPreparedListener {
            bindVideoSizeListener(this@SampleVideoPlayer, it)
        }
        // On completion the state returns to STOPPED, the media player is reset and reattached to
        // this view's surface holder, and each callback's show runs.
        super.setOnCompletionListener {
            onPrepared(this@SampleVideoPlayer, it)
        }
        super.setOnErrorListener { mediaPlayer, what, extra ->
            onPlaybackError(this@SampleVideoPlayer, mediaPlayer, what, extra)
        }
    }

    override fun setMediaController2(callback: VideoControls?) {
        callback?.let { callbacks.add(it) }
    }

    /**
     * Any exception from the underlying player reads as 0 percent.
     */
    override fun getBufferPercentage(): Int {
        return try {
            super.getBufferPercentage()
        } catch (e: Exception) {
            0
        }
    }

    override fun getCurrentPosition(): Int {
        // Zero while stopped or when the underlying call throws.
        return if (state == PlaybackState.STOPPED) {
          0
        } else {
            try {
                super.getCurrentPosition()
            } catch (e: Exception) {
                0
            }
        }
    }

    override fun getDuration(): Int {
        return if (state == PlaybackState.STOPPED) {
            0
        } else {
            try {
                super.getDuration()
            } catch (e: Exception) {
                0
            }
        }
    }

    override fun getVolume(): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
        // Guards the division; otherwise the result is a truncated percentage, e.g. volume 7 of
        // max 15 gives 46.67, so 46.
        if (max <= 0) {
            return 0
        }
        return (current / max * 100.0f).toInt()
    }

    override fun pause() {
        super.pause()
        state = PlaybackState.PAUSED
        callbacks.forEach { it.onPause() }
    }

    /**
     * Starts playback and calls release on each callback before marking the state PLAYING.
     */
    override fun play() {
        super.start()
        callbacks.forEach { it.release() }
        state = PlaybackState.PLAYING
    }

    override fun resume() {
        super.start()
        callbacks.forEach { it.onResume() }
        state = PlaybackState.PLAYING
    }

    /**
     * These setters throw so callers cannot replace the listeners the constructor installed.
     */
    override fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        throw UnsupportedOperationException()
    }

    override fun setOnErrorListener(listener: MediaPlayer.OnErrorListener) {
        throw UnsupportedOperationException()
    }

    override fun setOnPreparedListener(l: MediaPlayer.OnPreparedListener?) {
        throw UnsupportedOperationException()
    }

    private var videoSizeChangedBlock: ((Int, Int) -> Unit)? = null

    override fun setOnVideoSizeChangedBlock(onVideoSizeChangedBlock: (Int, Int) -> Unit) {
        videoSizeChangedBlock = onVideoSizeChangedBlock
    }

    override fun stopPlayback() {
        // Repeated stops return early, so super.stopPlayback runs once per playback.
        if (state == PlaybackState.STOPPED) {
            return
        }

        super.stopPlayback()
        state = PlaybackState.STOPPED
    }


    companion object {
        private fun bindVideoSizeListener(player: SampleVideoPlayer, mp: MediaPlayer) {
            mp.setOnVideoSizeChangedListener { mediaPlayer, width, height ->
                notifyVideoSizeChanged(player, mediaPlayer, width, height)
            }
        }

        private fun onPrepared(player: SampleVideoPlayer, mp: MediaPlayer) {
            player.state = PlaybackState.STOPPED
            mp.reset()

            mp.setDisplay(player.holder)
            player.callbacks.forEach { it.show() }
        }

        /**
         * Marks the player stopped and calls hide on each callback.
         */
        private fun onPlaybackError(player: SampleVideoPlayer, mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            player.state = PlaybackState.STOPPED
            player.callbacks.forEach { it.hide() }

            // true marks the error as handled, so the completion listener is not called
            return true
        }

        private fun notifyVideoSizeChanged(player: SampleVideoPlayer, mediaPlayer: MediaPlayer?, width: Int, height: Int) {
            player.videoSizeChangedBlock?.invoke(width, height)
        }
    }
}
