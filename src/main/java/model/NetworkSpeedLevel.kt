package model

/**
 * How far the buffer runs ahead of playback, from best to worst; Complete once the whole media
 * is buffered. PlayerTracker.classifyNetworkSpeed gives the bounds.
 */
sealed class NetworkSpeedLevel {
    object Complete : NetworkSpeedLevel()
    object Excellent : NetworkSpeedLevel()
    object Good : NetworkSpeedLevel()
    object Fair : NetworkSpeedLevel()
    object Weak : NetworkSpeedLevel()
    object Poor : NetworkSpeedLevel()
}
