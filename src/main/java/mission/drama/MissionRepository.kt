package mission.drama

import Nf.p_2
import app.mission.MissionAccumulateEnvelop
import app.mission.MissionCumulatedTime
import app.mission.MissionInfo
import app.mission.MissionStatusEnvelop

/**
 * Each call returns a p_2 wrapping its result.
 */
interface MissionRepository {
  fun fetchDramaMissions(dramaId: String, page: Int): p_2<List<MissionInfo>>
  fun fetchDramaRewards(dramaId: String, page: Int): p_2<List<MissionCumulatedTime>>
  /**
   * Returns nothing, so callers cannot see whether the refresh succeeded.
   */
  fun refresh()
  fun fetchMissionStatus(missionId: Int, dramaId: String, type: String): p_2<MissionStatusEnvelop>
  fun submitMission(missionId: Int, dramaId: String, episodeId: Int, elapsedMillis: Long): p_2<MissionAccumulateEnvelop>
}
