/*
 * Adapts a PlayerWrapper to the Leanback PlayerAdapter contract so a playback glue can drive it.
 * Player events from playerListener and progress ticks from the wrapper become
 * PlayerAdapter.Callback notifications. Attaching to a host registers the listener, wires the
 * surface callback when the host is a SurfaceHolderGlueHost, and prepares the player. The prepared
 * state depends on the player state and, when there is a surface host, on whether a surface
 * exists; updateState reports it only when it changes. Skip next and previous are forwarded to an
 * optional SkipListener.
 */
package com.welsavo.app.brivetec.tv.ui.player.v2

import androidx.leanback.media.PlaybackGlueHost
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.media.SurfaceHolderGlueHost

import android.annotation.SuppressLint
import android.view.Surface
import android.view.SurfaceHolder

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

import app.player2.PlayerWrapper

import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize

class PlaybackSurfaceController(
    private val player: PlayerWrapper
) : PlayerAdapter() {

    companion object {

        /**
         * The progress numbers are not used here. Each tick only tells the callback to re-read
         * position, buffered position and duration.
         */
        private fun onPlayerPositionChanged(
            controller: PlaybackSurfaceController,
            position: Long,
            bufferedPosition: Long,
            duration: Long,
            contentPosition: Long,
            contentBufferedPosition: Long,
            contentDuration: Long,
        ) {
            controller.getCallback()?.onCurrentPositionChanged(controller)
            controller.getCallback()?.onBufferedPositionChanged(controller)
            controller.getCallback()?.onDurationChanged(controller)
        }
    }

    /**
     * next() and previous() only forward to this listener, so with none set they do nothing.
     */
    interface SkipListener {

        fun onSkipNext()

        fun onSkipPrevious()
    }

    /**
     * Set only when the host is a SurfaceHolderGlueHost, and while it is null, isPrepared ignores
     * surfaceReady.
     */
    private var hostFragment: SurfaceHolderGlueHost? = null

    private var skipListener: SkipListener? = null

    fun setSkipListener(listener: SkipListener?) {
        skipListener = listener
    }

    private var active = false

    /**
     * True from surfaceCreated until surfaceDestroyed through setSurface, and cleared again on
     * detach.
     */
    private var surfaceReady = false

    /**
     * The last prepared state that updateState reported to the callback.
     */
    private var wasReady = false

    /**
     * Installed on the host's surface holder so that surface creation and destruction attach and
     * detach the player's video output.
     */
    private val surfaceCallback =
        object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = setSurface(holder.surface)

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) = setSurface(null)
        }

    private val playerListener = object :
        Player.Listener {

        // A new timeline can change the duration, so all three values are announced again.
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            getCallback()?.onDurationChanged(this@PlaybackSurfaceController)
            getCallback()?.onCurrentPositionChanged(this@PlaybackSurfaceController)
            getCallback()?.onBufferedPositionChanged(this@PlaybackSurfaceController)
        }

        // A seek or jump moves the position but not the timeline, so only the position and
        // buffered position are refreshed.
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            getCallback()?.onCurrentPositionChanged(this@PlaybackSurfaceController)
            getCallback()?.onBufferedPositionChanged(this@PlaybackSurfaceController)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            getCallback()?.onVideoSizeChanged(
                this@PlaybackSurfaceController,
                videoSize.width, videoSize.height
            )
        }

        // The media3 error code is passed through as the Leanback error code.
        override fun onPlayerError(error: PlaybackException) {
            val tracks = getCallback()

            tracks?.onError(
                this@PlaybackSurfaceController,
                error.errorCode,
                "Exception type: ${error.errorCode}, rendererIndex: ${error.message}."
            )
        }

        @SuppressLint("UnsafeOptInUsageError")
        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            reason: Int
        ) {
            // Play and pause changes go through the same full resync as state changes, so
            // isPlaying is re-read either way.
            syncState()
        }

        // Buffering, ready and ended transitions are reported through a full resync.
        override fun onPlaybackStateChanged(playbackState: Int) {
            syncState()
        }
    }

    override fun getDuration(): Long =
        player.duration

    override fun getCurrentPosition(): Long =
        player.currentPosition

    override fun getBufferedPosition(): Long =
        player.bufferedPosition

    /**
     * With no surface host, any non-idle player counts as prepared; with a host, a surface is also
     * needed. Example: a READY player after surfaceDestroyed gives false.
     */
    override fun isPrepared(): Boolean =
        (hostFragment == null || surfaceReady) && player.playbackState != Player.STATE_IDLE

    /**
     * This follows playWhenReady rather than actual frame output, so buffering with playWhenReady
     * set still counts as playing.
     */
    override fun isPlaying(): Boolean =
        player.playbackState.let {
            it != Player.STATE_IDLE && it != Player.STATE_ENDED && player.playWhenReady
        }

    /**
     * Added at construction, before any host is attached; ticks that arrive while no callback is
     * set are dropped by the null-safe calls.
     */
    init {
        player.addProgressListener { position, bufferedPosition, duration, contentPosition, contentBufferedPosition, contentDuration ->
            onPlayerPositionChanged(
                this,
                position,
                bufferedPosition,
                duration,
                contentPosition,
                contentBufferedPosition,
                contentDuration
            )
        }
    }

    /**
     * The state is read once, prepared state is updated first, then play and buffering state are
     * reported, and STATE_ENDED also reports completion.
     */
    fun syncState() {
        val playbackState = player.playbackState
        val superState = getCallback()
        updateState(superState)

        superState?.onPlayStateChanged(this)
        superState?.onBufferingStateChanged(this, playbackState == Player.STATE_BUFFERING)

        if (playbackState == Player.STATE_ENDED) superState?.onPlayCompleted(this)
    }

    fun setSurface(surface: Surface?) {
        // Set before updateState runs so that its isPrepared call sees the new surface.
        surfaceReady = surface != null
        player.setVideoSurface(surface)

        updateState(getCallback())
    }

    override fun onAttachedToHost(host: PlaybackGlueHost) {
        super.onAttachedToHost(host)

        if (host is SurfaceHolderGlueHost) {
            hostFragment = host
            host.setSurfaceHolderCallback(surfaceCallback)
        }

        // syncState runs before addListener and prepare, so the glue gets the current state at
        // once and later changes arrive through playerListener.
        syncState()
        player.addListener(playerListener)
        player.prepare()
    }

    override fun onDetachedFromHost() {
        super.onDetachedFromHost()
        player.removeListener(playerListener)

        hostFragment?.setSurfaceHolderCallback(null)
        hostFragment = null
        surfaceReady = false

        // With hostFragment now null, updateState's isPrepared depends only on the player state,
        // and buffering is reported as off.
        getCallback().let {
            it?.onBufferingStateChanged(this, false)
            it?.onPlayStateChanged(this)

            updateState(it)
        }
    }

    override fun pause() {
        player.pause()
    }

    override fun play() {
        player.resumeIfReady()
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    override fun setProgressUpdatingEnabled(isActive: Boolean) {
        super.setProgressUpdatingEnabled(isActive)
        // Tracks the flag the glue uses to switch progress updates on or off.
        active = isActive
    }

    override fun next() {
        skipListener?.onSkipNext()
    }

    override fun previous() {
        skipListener?.onSkipPrevious()
    }

    /**
     * Notifies onPreparedStateChanged only when isPrepared() changes. wasReady starts false, so
     * the first ready state triggers it.
     */
    private fun updateState(superState: PlayerAdapter.Callback?) {
        // Example: wasReady is false and a surface is created on a READY player with a surface
        // host, so isReady is true, wasReady becomes true and one notification fires; a second
        // setSurface with a surface fires nothing.
        val isReady = isPrepared()
        if (wasReady != isReady) {
            wasReady = isReady
            superState?.onPreparedStateChanged(this)
        }
    }
}
