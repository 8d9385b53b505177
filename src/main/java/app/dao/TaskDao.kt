package app.dao

import Kg.e_2
import data.reminder.FeatureRemindedLog

/**
 * observeTasks filters by taskId; saveTask stores one log entry.
 */
public abstract class TaskDao {

    public abstract fun observeTasks(taskId: String): e_2<FeatureRemindedLog>

    public abstract fun saveTask(priority: FeatureRemindedLog)
}
