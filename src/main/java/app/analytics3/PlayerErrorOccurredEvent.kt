/*
 * Builds the Amplitude event sent when playback fails. It always carries the error code and
 * message, and adds the content id, name and episode number only when they are non-null.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Trigger：於觀看過程中發生播放錯誤
 * */
class PlayerErrorOccurredEvent private constructor() : BaseEvent() {
  constructor(
    playingErrorCode: String, /** 錯誤代碼 */
    playingErrorMessage: String, /** 錯誤訊息 */
    contentId: String?, /** 影片 id */
    contentName: String?, /** 片名 */
    episodeNumber: String?, /** 影片單集 */
  ) : this() {
    eventType = "Player Error Occurred"

    // The arrays are joined before spreading. With all three optional values null, the map holds
    // just the two playing_error keys.
    eventProperties = mutableMapOf(
      *(
          (if (contentId != null) arrayOf("content_id" to contentId) else emptyArray()) +
              (if (contentName != null) arrayOf("content_name" to contentName) else emptyArray()) +
              (if (episodeNumber != null) arrayOf("episode_number" to episodeNumber) else emptyArray()) +
              arrayOf("playing_error_code" to playingErrorCode) +
              arrayOf("playing_error_message" to playingErrorMessage)
      )
    )
  }
}
