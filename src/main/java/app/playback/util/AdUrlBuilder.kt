package app.playback.util

/**
 * Base of [PlaybackUtils]; it holds no state of its own.
 */
abstract class AdUrlBuilder
