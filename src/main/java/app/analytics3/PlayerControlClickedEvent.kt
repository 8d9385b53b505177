/*
 * Builds the Amplitude event sent when a player control is used. It carries the playback position,
 * the control and interaction types, and whatever content metadata is known. Four arguments are
 * required and always appear in the property map. The other twenty-four are nullable and have no
 * defaults, and each is added only when it is non-null. The private constructor is only the
 * delegation target, so the type and properties are set once, at construction.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Trigger：於播放器操作時
 * */
class PlayerControlClickedEvent private constructor() : BaseEvent() {
  /**
   * No parameter has a default, so callers pass all twenty-eight arguments and use null for
   * unknown metadata. The percentage and the seconds are Ints stored as given; no range is checked
   * here.
   */
  constructor(
    contentPercentageWatched: Int, /** 觀看進度 % */
    contentTimeTrackSec: Int, /** 觀看進度 sec */
    controlType: String, /** 控制項目類型 */
    interactionType: String, /** 操作類型 */
    contentAgency: String?, /** 事業體 */
    contentCast: Array<String>?, /** 主演 */
    contentChannels: Array<String>?, /** 頻道 */
    contentDirectors: String?, /** 導演 */
    contentEpisodeId: String?, /** 單集 id */
    contentGenres: Array<String>?, /** 類別 */
    contentId: String?, /** 影片 id */
    contentLanguage: String?, /** 語系 */
    contentName: String?, /** 片名 */
    contentOrigin: Array<String>?, /** 製片地區 */
    contentProvider: String?, /** 提供者 */
    contentRating: String?, /** 分級 */
    contentStartYear: String?, /** 映演時間 */
    contentTotalDurationSec: Double?, /** 影片總時間 sec */
    contentType: Array<String>?, /** 影片類型 */
    contentWriter: Array<String>?, /** 編劇 */
    episodeName: String?, /** 影片單集 */
    episodeNumber: String?, /** 影片單集 */
    dravoVexId: String?, /** 視聯 id */
    isContentInSchedule: Boolean?, /** 影片是否排播中(true/false) */
    isSvod: Boolean?,
    seasonNumber: String?, /** 影片季 */
    serviceZone: String?, /** 服務範圍 */
    valueTo: String?,
  ) : this() {
    // The event name is a literal string, as it is for the page-view and error events.
    eventType = "Player Control Clicked"
    // dravoVexId is stored under the key fast_channel_id, the only key here that does not follow
    // its parameter's name. For example, control "pause", interaction "tap", 42 percent, 630
    // seconds and only contentId "c1" give five keys: content_id, content_percentage_watched,
    // content_time_track_sec, control_type and interaction_type. Array values such as contentCast
    // go in as arrays.
    eventProperties = mutableMapOf(
      *(if (contentAgency != null) arrayOf("content_agency" to contentAgency) else emptyArray()),
      *(if (contentCast != null) arrayOf("content_cast" to contentCast) else emptyArray()),
      *(if (contentChannels != null) arrayOf("content_channels" to contentChannels) else emptyArray()),
      *(if (contentDirectors != null) arrayOf("content_directors" to contentDirectors) else emptyArray()),
      *(if (contentEpisodeId != null) arrayOf("content_episode_id" to contentEpisodeId) else emptyArray()),
      *(if (contentGenres != null) arrayOf("content_genres" to contentGenres) else emptyArray()),
      *(if (contentId != null) arrayOf("content_id" to contentId) else emptyArray()),
      *(if (contentLanguage != null) arrayOf("content_language" to contentLanguage) else emptyArray()),
      *(if (contentName != null) arrayOf("content_name" to contentName) else emptyArray()),
      *(if (contentOrigin != null) arrayOf("content_origin" to contentOrigin) else emptyArray()),
      "content_percentage_watched" to contentPercentageWatched,
      *(if (contentProvider != null) arrayOf("content_provider" to contentProvider) else emptyArray()),
      *(if (contentRating != null) arrayOf("content_rating" to contentRating) else emptyArray()),
      *(if (contentStartYear != null) arrayOf("content_start_year" to contentStartYear) else emptyArray()),
      "content_time_track_sec" to contentTimeTrackSec,
      *(if (contentTotalDurationSec != null) arrayOf("content_total_duration_sec" to contentTotalDurationSec) else emptyArray()),
      *(if (contentType != null) arrayOf("content_type" to contentType) else emptyArray()),
      *(if (contentWriter != null) arrayOf("content_writer" to contentWriter) else emptyArray()),
      "control_type" to controlType,
      *(if (episodeName != null) arrayOf("episode_name" to episodeName) else emptyArray()),
      *(if (episodeNumber != null) arrayOf("episode_number" to episodeNumber) else emptyArray()),
      *(if (dravoVexId != null) arrayOf("fast_channel_id" to dravoVexId) else emptyArray()),
      "interaction_type" to interactionType,
      *(if (isContentInSchedule != null) arrayOf("is_content_in_schedule" to isContentInSchedule) else emptyArray()),
      *(if (isSvod != null) arrayOf("is_svod" to isSvod) else emptyArray()),
      *(if (seasonNumber != null) arrayOf("season_number" to seasonNumber) else emptyArray()),
      *(if (serviceZone != null) arrayOf("service_zone" to serviceZone) else emptyArray()),
      *(if (valueTo != null) arrayOf("value_to" to valueTo) else emptyArray()),
    )
  }
}
