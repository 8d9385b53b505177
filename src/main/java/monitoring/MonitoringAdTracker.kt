package monitoring

import Df.b_2
import com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3

/**
 * Reports the player's ad playback to the video monitor, read on each call so a monitor made or
 * released later is followed. Events of the ad in play carry the break type and ad id given when
 * the break or ad started.
 */
class MonitoringAdTracker(private val monitor: () -> MuxStatsSdkMedia3<*>?) {
    private var breakType: b_2? = null
    private var adId: String? = null

    fun adBreakStart(type: b_2, adId: String?) {
        breakType = type
        this.adId = adId
        send("adbreakstart")
    }

    fun adStarted(type: b_2, adId: String?) {
        breakType = type
        this.adId = adId
        send("adplay")
    }

    fun adPlaying(type: b_2, adId: String?) {
        breakType = type
        this.adId = adId
        send("adplaying")
    }

    fun adPause() {
        send("adpause")
    }

    fun adResume() {
        send("adplay")
    }

    fun adFirstQuartile() {
        send("adfirstquartile")
    }

    fun adMidpoint() {
        send("admidpoint")
    }

    fun adEnded() {
        send("adended")
    }

    fun adError() {
        send("aderror")
    }

    fun adBreakEnd(type: b_2) {
        breakType = type
        send("adbreakend")
        breakType = null
        adId = null
    }

    private fun send(event: String) {
        monitor()?.adEvent(event, breakType, adId)
    }
}
