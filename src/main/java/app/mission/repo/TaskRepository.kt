/*
 * Declares loading the task list and a single drama's details as Singles.
 */
package app.mission.repo

import io.reactivex.rxjava3.core.Single
import app.home.model.Fast
import app.home.model.FastInfo

interface TaskRepository {
    fun loadTasks(): Single<List<Fast>>
    fun loadDrama(dramaId: Int): Single<FastInfo>
}
