package com.welsavo.ad.widget

/**
 * The view an ad break plays in, as the pre-roll flow drives it: pause and resume with the
 * content, and whether an ad is playing in it now.
 */
interface AdPlayback {
    fun pause()

    fun resume()

    fun isAdPlaying(): Boolean
}
