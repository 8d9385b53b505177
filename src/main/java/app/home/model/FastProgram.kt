/*
 * Serializable data class for one drama episode, holding its area, two poster URLs, a duration in
 * milliseconds and the rating id that isRestricted checks.
 */
package app.home.model

import java.io.Serializable

/**
 * 节目模型
 */
data class FastProgram(
  val dramaId: String,
  val dramaName: String,
  val episodeId: Int,
  val episodeName: String,
  val areaId: Int,
  /**
   * 横屏封面
   */
  val landscapePosterUrl: String,
  /**
   * 竖屏封面
   */
  val portraitPosterUrl: String,
  val durationMillis: Long,
  val contentRatingId: Int
) : Serializable {
  /**
   * 是否为限制级内容
   * 
   * @return true-限制级，false-普通级
   */
  fun isRestricted(): Boolean = contentRatingId == 5

  companion object
}
