// Stand-in for the player monitor of the Mux video-analytics SDK (Mux Data for media3), which Maven
// Central does not serve, under the short name the player calls (Gf.z_2). It keeps the data it is
// given and sends nothing; it only lets the player run.
package Gf

import android.content.Context
import android.view.View
import Df.b_2
import Df.f_2
import Df.h_2

class z_2<P>(
    context: Context,
    private val envKey: String,
    private var customerData: f_2,
    private var player: P?,
    private var playerView: View?,
    private val network: Any? = null
) {
    private var released = false

    /** Reports a playback error (code, message, context); the stand-in drops it. */
    fun f(errorCode: String, errorMessage: String?, errorContext: String?) {
    }

    /** A new video plays in the same view. */
    fun m(videoData: h_2) {
        if (released) return
        customerData.x(videoData)
    }

    /** Replaces the view's customer data. */
    fun l(data: f_2) {
        if (released) return
        customerData = data
    }

    /** An ad event (adbreakstart, adplay, adplaying, adpause, adended, ...) of a break; dropped. */
    fun adEvent(event: String, breakType: b_2?, adId: String?) {
    }

    /** Ends monitoring and lets go of the player and its view. */
    fun k() {
        released = true
        player = null
        playerView = null
    }
}
