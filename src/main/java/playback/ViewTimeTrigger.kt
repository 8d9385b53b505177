package playback

import player.PlaybackPosition
import trigger.NamedTrigger

class ViewTimeTrigger : NamedTrigger<LongRange>(name = "有效觀看") {
  // 基礎時間
  private var baseTime: Long = 0L

  // 本次播放累計的時間 (從 PlaybackPosition 傳來的 playedTime)
  private var sessionTime: Long = 0L

  // 暫存上報區間
  private var pendingStart: Long = 0L
  private var pendingEnd: Long = 0L

  /**
   * A start or end of zero or less leaves the previous pending range in place.
   */
  private fun setPending(start: Long, end: Long) {
    if (start > 0 && end > 0) {
      this.pendingStart = start
      this.pendingEnd = end
    }
  }

  // 取得暫存上報區間並清空
  override fun consumeRange(): Pair<Long, Long> {
    // The range is returned and then zeroed, so a second call gives (0, 0).
    return Pair(pendingStart, pendingEnd).also {
      pendingStart = 0L
      pendingEnd = 0L
    }
  }

  // 設定基礎時間並重置累計
  fun setBaseTime(time: Long) {
    baseTime = time
    sessionTime = 0L // 每次設定新基礎時間都要歸零累計
  }

  fun getTotalTime(): Long = baseTime + sessionTime

  /**
   * playedTime replaces sessionTime rather than adding to it, so it must count from the last
   * setBaseTime.
   */
  override fun evaluate(factor: PlaybackPosition): LongRange? {
    // 接收來自 PlaybackPosition 的 playedTime
    sessionTime = factor.playedTime
    val start = getTotalTime()
    val end = factor.duration
    setPending(start, end)

    // 交給 RewardFactory 判定是否回傳區間
    return RewardFactory.createReward(start, end, factor.skipProtect)
  }

  /**
   * The pending range survives a reset.
   */
  fun reset() {
    baseTime = 0L
    sessionTime = 0L
  }

  companion object RewardFactory {
    fun createReward(
      startTime: Long,
      endTime: Long,
      skipProtect: Boolean
    ): LongRange? {
      if (startTime <= 0) return null

      val startSec = startTime / 1000
      // An end of zero or less means no known duration, so it never takes the short-duration
      // branch.
      val endSec = (if (endTime > 0) endTime else Long.MAX_VALUE) / 1000

      // skipProtect: the duration is ignored once 180 seconds have passed
      if (skipProtect) {
        if (startSec >= 180L) {
          val firstDuration = 180L
          val period = 900L
          // Calculate how many 15-minute units passed beyond the initial 180s
          val intervalCount = (startSec - firstDuration) / period
          return LongRange(1L, intervalCount + 1L)
        }
        return null
      }

      // Duration under 600s (10 min): one unit once a third of it has passed
      if (endSec < 600L) {
        // For example, a 300 s duration yields one unit from 100 s on.
        if (startSec >= endSec / 3) {
          return LongRange(1L, 1L)
        }
        return null
      }

      // Duration of 600s or more: one unit after 180s, then one more per further 900s
      if (startSec >= 180L) {
        val firstDuration = 180L
        val period = 900L // 15 minutes
        // For example, 1,200 s gives (1,200 - 180) / 900 = 1, so the range is 1..2.
        val intervalCount = (startSec - firstDuration) / period
        return LongRange(1L, intervalCount + 1L)
      }

      // Less than 180s passed on a long duration
      return null
    }
  }
}
