package app.home.model

import java.io.Serializable

/**
 * 排期模型
 * 
 * 包含排期ID、开始时间、持续时长、节目列表和当前直播节目。
 */
data class FastSchedule(
  val id: Int,
  val startedAt: Long,
  val durationMillis: Long,
  val programs: List<FastProgram>,
  val liveProgram: FastLiveProgram?
) : Serializable
