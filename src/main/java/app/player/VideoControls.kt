/*
 * Player control surface for visibility, pause and resume, and release.
 */
package app.player

interface VideoControls {
    fun show()
    fun hide()
    fun release()
    fun onPause()
    fun onResume()
}
