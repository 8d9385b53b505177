/*
 * Subclasses AdUrlBuilder with a private constructor, so no outside code can create one.
 */
package app.playback.util

class PlaybackUtils private constructor() : AdUrlBuilder()
