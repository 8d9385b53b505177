/*
 * Saves FeatureRemindedLog entries and exposes them by task id as a Flow.
 */
package app.dao

import kotlinx.coroutines.flow.Flow
import data.reminder.FeatureRemindedLog

public abstract class TaskDao {

    public abstract fun observeTasks(taskId: String): Flow<FeatureRemindedLog>

    public abstract fun saveTask(priority: FeatureRemindedLog)
}
