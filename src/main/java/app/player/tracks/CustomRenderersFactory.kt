/*
 * Builds the player's renderers with decoder fallback and asynchronous MediaCodec queueing always
 * on. setOutput adds a second text renderer beside the default one, and enableMonitoring swaps the
 * default video renderers for a single monitoring renderer. Both setters only store fields that
 * the build methods read, so they take effect only if called before renderers are built.
 */
package app.player.tracks

import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

import java.util.ArrayList

import androidx.media3.exoplayer.DefaultRenderersFactory

import video.monitor.PlaybackMonitor
import video.monitor.MonitoringRenderer as VideoMonitoringRenderer

class CustomRenderersFactory(context: Context) : DefaultRenderersFactory(context) {

    private var useCustomDecoder = false
    private var monitor: PlaybackMonitor? = null
    private var delegate: VideoMonitoringRenderer.SuspensionCheck? = null

    init {
        // Lets playback fall back to a lower-priority decoder when the preferred one fails to
        // initialize.
        setEnableDecoderFallback(true)
        forceEnableMediaCodecAsynchronousQueueing()
    }

    private var output: TextOutput? = null

    override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        // The default text renderer is added first; when setOutput was called, an extra renderer
        // that delivers cues on the main looper is appended, leaving a free text renderer for a
        // second track.
        super.buildTextRenderers(context, output, outputLooper, extensionRendererMode, out)
            this.output?.let {
                out.add(TextRenderer(it, Looper.getMainLooper()))
            }
    }

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        // In monitoring mode only this renderer is added, so the default video renderers and any
        // extension renderers are skipped.
        if (useCustomDecoder) {
            // Reusing the inherited adapter factory keeps the asynchronous queueing set in init
            // for this renderer.
            val factory = codecAdapterFactory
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
                monitor?.let {
                    renderer.setMonitor(it)
                }
                renderer.suspensionCheck = delegate
            out.add(renderer)
        } else {
            super.buildVideoRenderers(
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

    fun enableMonitoring(monitor: PlaybackMonitor, delegate: VideoMonitoringRenderer.SuspensionCheck) {
        useCustomDecoder = true
        this.monitor = monitor
        this.delegate = delegate
    }

    fun setOutput(output: TextOutput) {
        this.output = output
    }
}
