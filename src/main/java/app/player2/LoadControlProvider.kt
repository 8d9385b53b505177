/*
 * Builds a Media3 load control that keeps 40–60 seconds buffered. Playback starts after 2.5
 * seconds are buffered, or 10 seconds after a rebuffer.
 */
package app.player2

import android.annotation.SuppressLint
import androidx.media3.exoplayer.DefaultLoadControl

class LoadControlProvider {
    companion object {
        @SuppressLint("UnsafeOptInUsageError")
        fun createLoadControl(): DefaultLoadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(40_000, 60_000, 2500, 10_000)
            .build()
    }
}
