/*
 * Extends the player's debug text helper so its text also ends with the current video width and
 * height. The init block registers this object as an analytics listener on the same player, so
 * size and bandwidth callbacks arrive here. A size change is only stored, while each bandwidth
 * estimate calls updateAndPost(), which rebuilds the text through getDebugString().
 */
package app.tv.playerui

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.exoplayer.analytics.AnalyticsListener

/**
 * Debug text helper that appends the video size to the player's debug text.
 */
@Deprecated("")
@SuppressLint("UnsafeOptInUsageError")
class DebugInfoView(player: ExoPlayer, textView: TextView) : DebugTextViewHelper(player, textView), AnalyticsListener {

    init {
        player.addAnalyticsListener(this)
    }

    private var resolutionInfo = ""
    private var label = ""
    private var loadTimeInfo = ""

    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int,
        rotationDegrees: Int,
        pixelWidthHeightRatio: Float,
    ) {
        // Only stored; it appears when the text is next rebuilt through getDebugString().
        resolutionInfo = " width=$width height=$height"
    }

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        loadTimeInfo = " totalLoadTimeMs = $totalLoadTimeMs" +
                " totalBytesLoaded = $totalBytesLoaded" +
                " bitrateEstimate=$bitrateEstimate" +
                "\n"
        updateAndPost()
    }

    /**
     * resolutionInfo is empty until the first size change, so until then the text is the base
     * helper output alone.
     */
    override fun getDebugString(): String = super.getDebugString() + resolutionInfo
}
