package com.welsavo.app.brivetec.tv.ui.player.fast

/**
 * Awaits whether an ad is required and starts or stops the ad player accordingly,
 * then passes the current content info and playback event data to the ad manager.
 */

class PlayerStatusCoroutine(
    private val activity: TheaterFastActivity
) {

    suspend operator fun invoke() {
        val muxMonitor = activity.getMuxMonitoringFlow()
        // Suspends until the monitoring flow reports whether an ad is required.
        val hasRequiredAd = muxMonitor.await()
        when {
            // Starts an ad player only when none exists, so repeated true results don't restart
            // it.
            hasRequiredAd && activity.getAdManager() == null -> {
                activity.startAdPlayer()
            }

            !hasRequiredAd -> {
                activity.stopAdPlayer()
            }
        }

        // update content info
        activity.getLastPlayableKey()?.let {
            // Content info is sent only once a playable key exists. Playback event data is sent
            // whenever an ad manager exists.
            activity.getAdManager()?.setContentInfo(activity.getContentInfo())
        }
        activity.getAdManager()?.setPlaybackEventData(activity.getPlaybackEventData())
    }
}

/** The current program's video data, as on a new video in the same view. */
private fun com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3<*>.setContentInfo(videoData: com.mux.stats.sdk.core.model.CustomerVideoData) = videoChange(videoData)

private fun com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3<*>.setPlaybackEventData(customerData: com.mux.stats.sdk.core.model.CustomerData) = updateCustomerData(customerData)
