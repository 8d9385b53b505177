package app.tv.playerui

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import E2.a_2
import lg.e_2
import n2.b_2

/**
 * Debug text helper that appends the video size to the player's debug text.
 */
@e_2
@SuppressLint("UnsafeOptInUsageError")
class DebugInfoView(player: ExoPlayer, textView: TextView) : a_2(player, textView), b_2 {

    init {
        player.O(this)
    }

    private var resolutionInfo = ""
    private var label = ""
    private var loadTimeInfo = ""

    override fun d0(
        eventTime: b_2.a_2,
        width: Int,
        height: Int,
        rotationDegrees: Int,
        pixelWidthHeightRatio: Float,
    ) {
        // Only stored; it appears when the text is next rebuilt through y().
        resolutionInfo = " width=$width height=$height"
    }

    override fun q0(
        eventTime: b_2.a_2,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        loadTimeInfo = " totalLoadTimeMs = $totalLoadTimeMs" +
                " totalBytesLoaded = $totalBytesLoaded" +
                " bitrateEstimate=$bitrateEstimate" +
                "\n"
        z0()
    }

    /**
     * Appends the last reported size to the base text, e.g. " width=1920 height=1080"; it is empty
     * until the first size callback.
     */
    override fun y(): String = super.y() + resolutionInfo
}
