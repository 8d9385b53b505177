package app.mission.repo

import Nf.p_2
import app.home.model.Fast
import app.home.model.FastInfo

interface TaskRepository {
    fun loadTasks(): p_2<List<Fast>>
    /**
     * Takes a numeric drama id, unlike the String ids in MissionRepository.
     */
    fun loadDrama(dramaId: Int): p_2<FastInfo>
}
