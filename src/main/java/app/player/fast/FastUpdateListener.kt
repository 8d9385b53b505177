/*
 * Receives the countdown notices FastForwardController sends before and after the next schedule
 * starts.
 */
package app.player.fast

interface FastUpdateListener {

    fun onFastCountdownTick(remainTime: Long)

    fun onFastCountdownWarning()

    fun onFastCountdownFinished()

}
