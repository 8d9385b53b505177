/*
 * Data class of four strings; all four take part in equality and copy.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

data class PlayerSpeedChangeEvent(
    val action: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String,
) : FullscreenAction()
