/*
 * Turns ad player callbacks into analytics events. Each reporting callback builds an
 * AdEventBuilder event through App.tracker(), fills it with the constructor's context values and
 * the ad's title, id, system and click-through URL from the callback state, then sends it.
 * onImpression starts a wall-clock timer in startTime; the quartile, skip and leave callbacks
 * report time elapsed since then, so they rely on onImpression having fired for the same ad.
 * Callbacks with empty bodies report nothing, and subclasses may override the reporting ones.
 */
package ads

import adtracking.AdEventListener
import adtracking.PlayerState2.InteractiveState
import com.welsavo.app.brivetec.tv.App
import analytics.AdEventBuilder

/**
 * Constructor values are copied unchanged into every event; the nullable ones are handed to the
 * builder as they are.
 */
abstract class VideoAdTracker(
    private val requestId: String,
    private val productType: String,
    private val tag: String,
    private val position: Int,
    private val dramaId: String,
    private val videoId: String?,
    private val tvId: String?,
    private val scheduleType: String?
) :
    AdEventListener<InteractiveState> {
    /**
     * Epoch milliseconds of the latest impression, replaced by each onImpression call, so one
     * instance times only the most recent ad; while it is still 0, elapsed values equal the whole
     * current clock reading.
     */
    private var startTime = 0L

    /**
     * These callbacks send nothing, and neither buffering nor resume touches startTime, so time
     * spent paused or buffering still counts toward the elapsed values below.
     */
    override fun onAdRequested(callback: InteractiveState) {}
    override fun onBuffering(callback: InteractiveState) {}
    override fun onAdProgress(callback: InteractiveState) {}

    override fun onResume(callback: InteractiveState) {
    }

    /**
     * Progress and playedSeconds are fixed at 0 because timing starts at this point.
     */
    override fun onImpression(callback: InteractiveState) {
        startTime = System.currentTimeMillis()
        App.tracker().newEvent(AdEventBuilder::class.java)
            .configure {
                // Title, ad id and click-through URL are read through safe calls on
                // imaDescription, so without a description all three are null; productType fills
                // both adProductType and productType.
                it
                    .action("impression")
                    .adVersion("video_ad_3.0")
                    .adTitle(callback.imaDescription?.title)
                    .adSystem(callback.adSystem)
                    .adProductType(productType)
                    .adId(callback.imaDescription?.adId)
                    .progress("0")
                    .position(position.toString())
                    .playedSeconds("0")
                    .tag(tag)
                    .dramaId(dramaId)
                    .productType(productType)
                    .videoId(videoId)
                    .tvId(tvId)
                    .scheduleType(scheduleType)
                    .requestId(requestId)
                    .clickThroughUrl(callback.imaDescription?.clickThroughUrl)
                    .category("ad_tracking")
                // The block returns the same builder it was given, now configured.
                it
            }
            .send(2)
    }

    /**
     * Clicks send no event from this class.
     */
    override fun onAdClicked(callback: InteractiveState) {
    }

    open override fun onFirstQuartile(callback: InteractiveState) {
        // tp is integer-divided into whole seconds for playedSeconds, e.g. 7,999 ms gives 7;
        // progress stays the fixed quartile value rather than being computed from tp.
        val tp: Long = System.currentTimeMillis() - startTime

        App.tracker().newEvent(AdEventBuilder::class.java)
            .configure {
                it
                    .action("firstQuartile")
                    .adVersion("video_ad_3.0")
                    .adTitle(callback.imaDescription?.title)
                    .adSystem(callback.adSystem)
                    .adProductType(productType)
                    .adId(callback.imaDescription?.adId)
                    .progress("25")
                    .position(position.toString())
                    .playedSeconds((tp / 1000).toString())
                    .tag(tag)
                    .dramaId(dramaId)
                    .productType(productType)
                    .videoId(videoId)
                    .tvId(tvId)
                    .scheduleType(scheduleType)
                    .requestId(requestId)
                    .clickThroughUrl(callback.imaDescription?.clickThroughUrl)
                    .category("ad_tracking")
                it
            }
            .send(2)
    }

    open override fun onMidpoint(callback: InteractiveState) {
        // Same fields as onFirstQuartile, with action midpoint and fixed progress 50.
        val tp: Long = System.currentTimeMillis() - startTime

        App.tracker().newEvent(AdEventBuilder::class.java)
            .configure {
                it
                    .action("midpoint")
                    .adVersion("video_ad_3.0")
                    .adTitle(callback.imaDescription?.title)
                    .adSystem(callback.adSystem)
                    .adProductType(productType)
                    .adId(callback.imaDescription?.adId)
                    .progress("50")
                    .position(position.toString())
                    .playedSeconds((tp / 1000).toString())
                    .tag(tag)
                    .dramaId(dramaId)
                    .productType(productType)
                    .videoId(videoId)
                    .tvId(tvId)
                    .scheduleType(scheduleType)
                    .requestId(requestId)
                    .clickThroughUrl(callback.imaDescription?.clickThroughUrl)
                    .category("ad_tracking")
                it
            }
            .send(2)
    }

    open override fun onSkip(callback: InteractiveState) {
        // Progress is elapsed time over duration as a whole percentage: tp = 7,500 and
        // durationMillis = 30,000 give 750,000 / 30,000 = 25, and a duration of 0 or less reports
        // 0 instead of dividing by it.
        val tp: Long = System.currentTimeMillis() - startTime

        App.tracker().newEvent(AdEventBuilder::class.java)
            .configure {
                it
                    .action("skip")
                    .adVersion("video_ad_3.0")
                    .adTitle(callback.imaDescription?.title)
                    .adSystem(callback.adSystem)
                    .adProductType(productType)
                    .adId(callback.imaDescription?.adId)
                    .progress(if (callback.durationMillis <= 0) "0" else ((tp * 100) / callback.durationMillis).toString())
                    .position(position.toString())
                    .playedSeconds((tp / 1000).toString())
                    .tag(tag)
                    .dramaId(dramaId)
                    .productType(productType)
                    .videoId(videoId)
                    .tvId(tvId)
                    .scheduleType(scheduleType)
                    .requestId(requestId)
                    .clickThroughUrl(callback.imaDescription?.clickThroughUrl)
                    .category("ad_tracking")
                it
            }
            .send(2)
    }

    open override fun onThirdQuartile(callback: InteractiveState) {
        // Fixed progress 75; elapsed seconds are computed as in onFirstQuartile.
        val tp: Long = System.currentTimeMillis() - startTime

        App.tracker().newEvent(AdEventBuilder::class.java)
            .configure {
                it
                    .action("thirdQuartile")
                    .adVersion("video_ad_3.0")
                    .adTitle(callback.imaDescription?.title)
                    .adSystem(callback.adSystem)
                    .adProductType(productType)
                    .adId(callback.imaDescription?.adId)
                    .progress("75")
                    .position(position.toString())
                    .playedSeconds((tp / 1000).toString())
                    .tag(tag)
                    .dramaId(dramaId)
                    .productType(productType)
                    .videoId(videoId)
                    .tvId(tvId)
                    .scheduleType(scheduleType)
                    .requestId(requestId)
                    .clickThroughUrl(callback.imaDescription?.clickThroughUrl)
                    .category("ad_tracking")
                it
            }
            .send(2)
    }

    open override fun onLeave(callback: InteractiveState) {
        val tp: Long = System.currentTimeMillis() - startTime
        var progress: String

        // Same percentage rule as onSkip, held in a variable; the guard avoids dividing by a zero
        // or negative duration.
        if (callback.durationMillis <= 0) {
            progress = "0"
        } else {
            progress = ((tp * 100) / callback.durationMillis).toString()
        }

        App.tracker().newEvent(AdEventBuilder::class.java)
            .configure {
                // Of all the events here, only leave also carries adPosition, converted with
                // toString.
                it
                    .action("leave")
                    .adVersion("video_ad_3.0")
                    .adTitle(callback.imaDescription?.title)
                    .adSystem(callback.adSystem)
                    .adProductType(productType)
                    .adId(callback.imaDescription?.adId)
                    .progress(progress)
                    .position(position.toString())
                    .playedSeconds((tp / 1000).toString())
                    .adPosition(callback.adPosition.toString())
                    .tag(tag)
                    .dramaId(dramaId)
                    .productType(productType)
                    .videoId(videoId)
                    .tvId(tvId)
                    .scheduleType(scheduleType)
                    .requestId(requestId)
                    .clickThroughUrl(callback.imaDescription?.clickThroughUrl)
                    .category("ad_tracking")
                it
            }
            .send(2)
    }

    /**
     * onAdDismissed and onAdCompleted send no event here.
     */
    open override fun onAdDismissed(callback: InteractiveState) {

    }

    open override fun onFinish(callback: InteractiveState) {
        // Reports the ad's full length rather than measured time: playedSeconds is durationMillis
        // / 1000, e.g. 30,500 ms gives 30, progress is fixed at 100, and startTime is not used.
        App.tracker().newEvent(AdEventBuilder::class.java)
            .configure {
                it
                    .action("finish")
                    .adVersion("video_ad_3.0")
                    .adTitle(callback.imaDescription?.title)
                    .adSystem(callback.adSystem)
                    .adProductType(productType)
                    .adId(callback.imaDescription?.adId)
                    .progress("100")
                    .position(position.toString())
                    .playedSeconds((callback.durationMillis / 1000).toString())
                    .tag(tag)
                    .dramaId(dramaId)
                    .productType(productType)
                    .videoId(videoId)
                    .tvId(tvId)
                    .scheduleType(scheduleType)
                    .requestId(requestId)
                    .clickThroughUrl(callback.imaDescription?.clickThroughUrl)
                    .category("ad_tracking")
                it
            }
            .send(2)
    }

    open override fun onAdCompleted(callback: InteractiveState) {

    }

}
