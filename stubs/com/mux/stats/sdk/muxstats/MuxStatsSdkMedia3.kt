// Stand-in for the player monitor of the Mux Data SDK for media3, whose registry can't be reached
// from here. It keeps the data it is given and sends nothing; it only lets the players run.
package com.mux.stats.sdk.muxstats

import android.content.Context
import android.view.View
import Df.b_2
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerVideoData

class MuxStatsSdkMedia3<P>(
    context: Context,
    private val envKey: String,
    private var customerData: CustomerData,
    private var player: P?,
    private var playerView: View?,
    private val network: Any? = null
) {
    private var released = false

    /** Reports a playback error (code, message, context); the stand-in drops it. */
    fun error(errorCode: String, errorMessage: String?, errorContext: String?) {
    }

    /** A new video plays in the same view. */
    fun videoChange(videoData: CustomerVideoData) {
        if (released) return
        customerData.setCustomerVideoData(videoData)
    }

    /** Replaces the view's customer data. */
    fun updateCustomerData(data: CustomerData) {
        if (released) return
        customerData = data
    }

    /** An ad event (adbreakstart, adplay, adplaying, adpause, adended, ...) of a break; dropped. */
    fun adEvent(event: String, breakType: b_2?, adId: String?) {
    }

    /** Ends monitoring and lets go of the player and its view. */
    fun release() {
        released = true
        player = null
        playerView = null
    }
}
