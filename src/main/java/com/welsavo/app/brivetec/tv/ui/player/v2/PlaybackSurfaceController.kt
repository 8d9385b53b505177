package com.welsavo.app.brivetec.tv.ui.player.v2

import S1.c_2
import S1.e_2
import S1.f_2

import android.annotation.SuppressLint
import android.view.Surface
import android.view.SurfaceHolder

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

import app.player2.PlayerWrapper

import e2.B_2
import e2.I_2
import e2.x_2

class PlaybackSurfaceController(
    private val player: PlayerWrapper
) : e_2() {

    companion object {

        /**
         * The progress numbers are not used here. Each tick only tells b() to re-read position,
         * buffered position and duration through c(), a() and d().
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
            controller.b()?.c(controller)
            controller.b()?.a(controller)
            controller.b()?.d(controller)
        }
    }

    interface Callback {

        fun onShow()

        fun onHide()
    }

    private var hostFragment: f_2? = null

    var callback: Callback? = null

    private var active = false

    private var surfaceReady = false

    private var wasReady = false

    private val surfaceCallback =
        object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = setSurface(holder.surface)

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) = setSurface(null)
        }

    private val playerListener = object :
        x_2.d_2 {

        // A timeline change can alter duration, position and buffered position, so all three are
        // signalled.
        override fun X(timeline: B_2, reason: Int) {
            b()?.d(this@PlaybackSurfaceController)
            b()?.c(this@PlaybackSurfaceController)
            b()?.a(this@PlaybackSurfaceController)
        }

        override fun K(
            oldPosition: x_2.e_2,
            newPosition: x_2.e_2,
            reason: Int
        ) {
            b()?.c(this@PlaybackSurfaceController)
            b()?.a(this@PlaybackSurfaceController)
        }

        override fun e(videoSize: I_2) {
            b()?.i(
                this@PlaybackSurfaceController,
                videoSize.a, videoSize.b
            )
        }

        override fun V(error: PlaybackException) {
            val tracks = b()

            tracks?.e(
                this@PlaybackSurfaceController,
                error.errorCode,
                "Exception type: ${error.errorCode}, rendererIndex: ${error.message}."
            )
        }

        // A change to playWhenReady can flip e(), so the whole state is resynced.
        @SuppressLint("UnsafeOptInUsageError")
        override fun g0(
            playWhenReady: Boolean,
            reason: Int
        ) {
            syncState()
        }
    }

    override fun d(): Long =
        player.duration

    override fun c(): Long =
        player.currentPosition

    override fun a(): Long =
        player.bufferedPosition

    /**
     * Without a surface host, only the player state counts. With a host, the surface must also
     * exist. Example: host attached, surface destroyed, player READY gives false.
     */
    override fun f(): Boolean =
        (hostFragment == null || surfaceReady) && player.playbackState != Player.STATE_IDLE

    /**
     * True only while BUFFERING or READY with playWhenReady set.
     */
    override fun e(): Boolean =
        player.playbackState.let {
            it != Player.STATE_IDLE && it != Player.STATE_ENDED && player.playWhenReady
        }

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
     * STATE_ENDED is reported only on the call that observes it.
     */
    fun syncState() {
        val playbackState = player.playbackState
        val superState = b()
        updateState(superState)

        superState?.g(this)
        superState?.b(this, playbackState == Player.STATE_BUFFERING)

        if (playbackState == Player.STATE_ENDED) superState?.f(this)
    }

    /**
     * Called when the surface is created (non-null) and destroyed (null). Readiness is then
     * recomputed because f() depends on surfaceReady.
     */
    fun setSurface(surface: Surface?) {
        surfaceReady = surface != null
        player.setVideoSurface(surface)

        updateState(b())
    }

    /**
     * The surface callback is registered before syncState so readiness sees the host. The listener
     * is added before prepare so state changes from preparing are not missed.
     */
    override fun h(host: c_2) {
        super.h(host)

        if (host is f_2) {
            hostFragment = host
            host.a(surfaceCallback)
        }

        syncState()
        player.addListener(playerListener)
        player.prepare()
    }

    /**
     * Reverses h(). Once hostFragment is null, f() ignores surfaceReady, and buffering is reported
     * as false.
     */
    override fun i() {
        super.i()
        player.removeListener(playerListener)

        hostFragment?.a(null)
        hostFragment = null
        surfaceReady = false

        b().let {
            it?.b(this, false)
            it?.g(this)

            updateState(it)
        }
    }

    override fun j() {
        player.pause()
    }

    override fun k() {
        player.resumeIfReady()
    }

    override fun m(position: Long) {
        player.seekTo(position)
    }

    override fun o(isActive: Boolean) {
        super.o(isActive)
        active = isActive
    }

    override fun g() {
        callback?.onShow()
    }

    override fun l() {
        callback?.onHide()
    }

    /**
     * Notifies h() only when f() changes. wasReady starts false, so the first ready state triggers
     * it.
     */
    private fun updateState(superState: e_2.a_2?) {
        val isReady = f()
        if (wasReady != isReady) {
            wasReady = isReady
            superState?.h(this)
        }
    }
}
