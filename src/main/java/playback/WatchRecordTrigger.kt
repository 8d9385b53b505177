/*
 * Signals a watch-record event as playback moves by whole seconds, throttled by interval.
 */
package playback

import kotlin.math.abs
import player.PlaybackPosition
import trigger.NamedTrigger

class WatchRecordTrigger(
  private val interval: Long = 1L
) : NamedTrigger<Unit>(name = "觀劇紀錄") {
  private var lastSecond: Long = 0L

  override fun evaluate(factor: PlaybackPosition): Unit? {
    if (factor.skipProtect) return null
    val currSecond = factor.position / 1000
    if (currSecond == lastSecond) return null

    val diff = currSecond - lastSecond
    // Fires on a multiple of interval or a jump of at least interval, backward too; interval 5,
    // last 3, now 4 gives null.
    return if (0L == currSecond % interval || abs(diff) >= interval) {
      lastSecond = currSecond
      Unit
    } else {
      null
    }
  }

  fun resetLastSecond() {
    lastSecond = 0L
  }

  companion object
}
