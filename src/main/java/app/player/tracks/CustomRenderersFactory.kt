package app.player.tracks

import B2.h_2
import B2.i_2

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

import java.util.ArrayList

import m2.m_2

import video.monitor.PlaybackMonitor
import video.monitor.VideoMonitoringRenderer

class CustomRenderersFactory(context: Context) : m_2(context) {

    private var useCustomDecoder = false
    private var monitor: PlaybackMonitor? = null
    private var delegate: VideoMonitoringRenderer.SuspensionCheck? = null

    init {
        l(true)
        j()
    }

    private var output: h_2? = null

    override fun h(
        context: Context,
        output: h_2,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        super.h(context, output, outputLooper, extensionRendererMode, out)
            // Added only if setOutput ran before this call; it is appended after the base
            // renderers and bound to the main looper.
            this.output?.let {
                out.add(i_2(it, Looper.getMainLooper()))
            }
    }

    override fun i(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        // Read when video renderers are created, so enableMonitoring must be called before that.
        // The monitoring renderer then replaces every renderer the base factory would add.
        if (useCustomDecoder) {
            val factory = k()
            val renderer = VideoMonitoringRenderer(
                context,
                factory,
                mediaCodecSelector,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                allowedVideoJoiningTimeMs,
                50
            )
                // The monitor is attached only to renderers created after enableMonitoring.
                monitor?.let {
                    renderer.setMonitor(it)
                }
            out.add(renderer)
        } else {
            super.i(
                context,
                extensionRendererMode,
                mediaCodecSelector,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                allowedVideoJoiningTimeMs,
                out
            )
        }
    }

    /**
     * One-way switch: nothing in this class turns the custom decoder path off again.
     */
    fun enableMonitoring(monitor: PlaybackMonitor, delegate: VideoMonitoringRenderer.SuspensionCheck) {
        useCustomDecoder = true
        this.monitor = monitor
        this.delegate = delegate
    }

    fun setOutput(output: h_2) {
        this.output = output
    }
}
