/*
 * Callbacks a fragment fires when its screen is shown or hidden.
 */
package com.welsavo.app.brivetec.tv.arch

interface ScreenVisibilityListener {
    fun onScreenVisible()
    fun onScreenInvisible()
}
