package playback

import androidx.media3.exoplayer.text.TextOutput

/**
 * A renderers factory whose text renderers report to the given output, which PlayerWrapper
 * fans out to its listeners.
 */
interface ErrorListenerProvider {
    fun setOutput(output: TextOutput)
}
