// Stand-in for the ad requester that asks the ad server (through the IMA SDK) for the ads of one
// break and plays them. Neither the ad server nor IMA's web view can be had under a JVM, so
// every break is answered with no ad: the request is announced, then fails, and the break ends
// with an error result, which PreRollManager takes as a dismissed break, then a finished one
// (playback goes on).
package ad.preroll

import adtracking.AdLogListener
import adtracking.PlayerState2
import androidx.appcompat.app.AppCompatActivity
import com.welsavo.ad.AdException

internal class VideoAdRequester(
    activity: AppCompatActivity,
    private val state: AdState,
    eid: Int,
    hasPreRoll: Boolean,
    shouldPreFetch: Boolean,
    leaseId: String?,
    adEventListener: AdLogListener?,
    private val onNewResult: (AdFetchResult) -> Unit,
    private val adListener: AdListener
) {
    interface AdListener {
        fun onAdStarted(type: AdBreak)
        fun onAdProgress(type: AdBreak, tag: String?, adIndex: Int?, adSize: Int?)
        fun onAdPaused(type: AdBreak)
        fun onAdLoaded(type: AdBreak, response: PlayerState2.InteractiveState)
        fun onAdSkipped(type: AdBreak)
        fun onAdCompleted(type: AdBreak)
        fun onAdResponse(type: AdBreak, response: PlayerState2.InteractiveState)
        fun onAdRequested(type: AdBreak)
        fun onAdReady(type: AdBreak, response: PlayerState2.InteractiveState)
        fun onAdFailed(type: AdBreak, error: AdException, response: PlayerState2.InteractiveState)
        fun onAdUrlChanged(type: AdBreak, url: String?)
        fun onAdClicked(type: AdBreak, url: String?)
        fun onAdRendered(type: AdBreak, response: PlayerState2.InteractiveState)
    }

    private var dramaId: String? = null
    private var seriesId: String? = null
    private var channelId: String? = null
    private var curationId: String? = null
    private var released = false

    fun setDramaId(dramaId: String?) {
        this.dramaId = dramaId
    }

    fun setSeriesId(seriesId: String?) {
        this.seriesId = seriesId
    }

    fun setChannelId(channelId: String?) {
        this.channelId = channelId
    }

    fun setCurationId(curationId: String?) {
        this.curationId = curationId
    }

    /**
     * Requests the break; the answer, always "no ad", comes a second later on the main thread, as
     * an ad server's answer comes after a round trip and not within the call (the manager counts
     * on the player it paused for the episode's load being paused by then).
     */
    fun start(type: AdBreak) {
        if (released) return
        adListener.onAdRequested(type)
        if (type is AdBreak.PreRollBreak) {
            state.preRollShown = true
        }
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ if (!released) answer(type) }, 1000)
    }

    private fun answer(type: AdBreak) {
        adListener.onAdFailed(type, AdException("No ad for $type of drama $dramaId."), PlayerState2.InteractiveState())
        onNewResult(AdFetchResult(type, ItemState.ErrorState, PlayerState2.NoneState))
        // No other ad source is left to try, so the break is over, as the requester ends a break
        // whose sources are all used; the manager then hands playback back to the content.
        onNewResult(AdFetchResult(type, ItemState.PriorityFinishState, PlayerState2.NoneState))
    }

    fun release() {
        released = true
    }
}
