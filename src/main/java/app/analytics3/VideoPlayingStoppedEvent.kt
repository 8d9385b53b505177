/*
 * Turns the end of playback into an Amplitude event. It has the same three always-sent values as
 * the started event: playback time, video length and quality. It has 25 optional ones, so
 * eventProperties holds between 3 and 28 keys. Player name, stream type, DRM type and provider,
 * series title and id, and device id are not taken here. The init block is the only place the map
 * is built, once, from the constructor arguments.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Amplitude event "Video Playing Stopped", built by AnalyticsClient.videoPlayingStopped.
 * Required values are always sent; an optional one adds its key only when it is not null.
 */
class VideoPlayingStoppedEvent(
    playbackTime: Int,
    videoLength: Int,
    playingQuality: String,
    playerId: String?,
    playerVersion: String?,
    audioTracks: Array<String>?,
    subtitleTracks: Array<String>?,
    streamUrl: String?,
    cdn: String?,
    contentGenres: Array<String>?,
    contentCategories: String?,
    contentTitle: String?,
    contentId: String?,
    contentTags: Array<String>?,
    contentSeason: String?,
    contentEpisode: String?,
    contentType: String?,
    contentDuration: Double?,
    contentCast: Array<String>?,
    contentDirectors: Array<String>?,
    contentRating: String?,
    contentLanguage: String?,
    contentProvider: String?,
    isLive: Boolean?,
    isDrm: Boolean?,
    channelName: String?,
    channelId: String?,
    sessionId: String?,
) : BaseEvent() {
    /**
     * Everything is set at construction, so the event needs no further calls before it is tracked.
     */
    init {
        // Amplitude keys the event by this string, which differs from the started event's type.
        eventType = "Video Playing Stopped"
        // Absent optional values become nulls through ?.let and are dropped by listOfNotNull. The
        // remaining pairs are spread into the map in the order listed. Example: channelName
        // "Main", sessionId "s1" and the rest null give five keys: playback_time, video_length,
        // playing_quality, channel_name and session_id. An empty string or false still produces
        // its key.
        eventProperties = mutableMapOf(
            *listOfNotNull(
                "playback_time" to playbackTime,
                "video_length" to videoLength,
                "playing_quality" to playingQuality,
                playerId?.let { "player_id" to it },
                playerVersion?.let { "player_version" to it },
                audioTracks?.let { "audio_tracks" to it },
                subtitleTracks?.let { "subtitle_tracks" to it },
                streamUrl?.let { "stream_url" to it },
                cdn?.let { "cdn" to it },
                contentGenres?.let { "content_genres" to it },
                contentCategories?.let { "content_categories" to it },
                contentTitle?.let { "content_title" to it },
                contentId?.let { "content_id" to it },
                contentTags?.let { "content_tags" to it },
                contentSeason?.let { "content_season" to it },
                contentEpisode?.let { "content_episode" to it },
                contentType?.let { "content_type" to it },
                contentDuration?.let { "content_duration" to it },
                contentCast?.let { "content_cast" to it },
                contentDirectors?.let { "content_directors" to it },
                contentRating?.let { "content_rating" to it },
                contentLanguage?.let { "content_language" to it },
                contentProvider?.let { "content_provider" to it },
                isLive?.let { "is_live" to it },
                isDrm?.let { "is_drm" to it },
                channelName?.let { "channel_name" to it },
                channelId?.let { "channel_id" to it },
                sessionId?.let { "session_id" to it },
            ).toTypedArray()
        )
    }
}
