/*
 * Declares the mission operations a drama screen relies on: paged mission and reward lookups by
 * drama id, a per-mission status check, submission of watched time, and a refresh that gives its
 * caller nothing back.
 */
package mission.drama

import io.reactivex.rxjava3.core.Single
import app.mission.MissionAccumulateEnvelop
import app.mission.MissionCumulatedTime
import app.mission.MissionInfo
import app.mission.MissionStatusEnvelop

/**
 * Each call returns a Single wrapping its result.
 */
interface MissionRepository {
  fun fetchDramaMissions(dramaId: String, page: Int): Single<List<MissionInfo>>
  fun fetchDramaRewards(dramaId: String, page: Int): Single<List<MissionCumulatedTime>>
  fun refresh()
  fun fetchMissionStatus(missionId: Int, dramaId: String, type: String): Single<MissionStatusEnvelop>
  fun submitMission(missionId: Int, dramaId: String, episodeId: Int, elapsedMillis: Long): Single<MissionAccumulateEnvelop>
}
