/*
 * Holds the device name and the drama name and id, each possibly null.
 */
package app.playback5

data class PlaybackAuthDevice(
    val deviceName: String?,
    val dramaName: String?,
    val dramaId: String?,
)
