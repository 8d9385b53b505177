package app.tv.playerui

/**
 * What a screen hands to the player when it opens one: the playback request built by
 * [PlaybackInfo.Builder].
 */
class MediaData(val info: PlaybackInfo)
