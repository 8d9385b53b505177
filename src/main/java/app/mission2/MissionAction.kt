package app.mission2

/**
 * One step run by the mission store (LoadingAction) on its worker thread: begin runs when it is
 * submitted, clearAchieved just before execute, and rollback when execute throws. Results go back
 * to the store through callback.
 */
abstract class MissionAction {

    fun interface Callback {
        fun onResult(result: MissionEvent)
    }

    var callback: Callback? = null

    private var taskKey = 0

    fun setTaskKey(key: Int) {
        taskKey = key
    }

    open fun begin(state: MissionState) {}

    abstract fun execute(state: MissionState)

    @Throws(IllegalAccessException::class)
    open fun clearAchieved(state: MissionState) {}

    open fun rollback(state: MissionState) {}
}
