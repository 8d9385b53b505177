package model

/**
 * The device an action-log event comes from; width and height are the screen's, in pixels.
 */
class DeviceInfo(
    val language: String,
    val width: Int,
    val height: Int,
    val platform: String?,
    val osVersion: String?,
    val channel: String?,
    val model: String?,
    val deviceId: String?,
    val advertisingId: String?,
    val screenDensity: Float?
)
