package app.mission2

/**
 * The mission store's state for one drama: the in-progress missions (panels) and their
 * accumulators. Counting runs only while it is ready and not loading.
 */
class MissionState {

    @Volatile
    private var ready = false

    @Volatile
    private var loading = false

    private val panelList = mutableListOf<AchievedMission>()

    private val accumulatorList = mutableListOf<MissionAccumulator>()

    // Accumulators taken out by deleteAchieved, kept until restoreAchieved puts them back.
    private val deletedAccumulators = mutableMapOf<Int, List<MissionAccumulator>>()

    val isReady: Boolean get() = ready

    val isLoading: Boolean get() = loading

    fun setReady(value: Boolean) {
        ready = value
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    /**
     * A new sync starts from an empty list of missions and accumulators.
     */
    @Synchronized
    fun markStarted() {
        panelList.clear()
        accumulatorList.clear()
        deletedAccumulators.clear()
    }

    @Synchronized
    fun updateAccumulators(missions: List<MissionProgress>, accumulators: List<MissionAccumulator>) {
        panelList.clear()
        panelList.addAll(missions.map { AchievedMission(it.mission) })
        accumulatorList.clear()
        accumulatorList.addAll(accumulators)
    }

    @Synchronized
    fun accumulators(): List<MissionAccumulator> = accumulatorList.toList()

    @Synchronized
    fun accumulatorsByIds(vararg missionIds: Int): List<MissionAccumulator> =
        accumulatorList.filter { missionIds.contains(it.getMissionId()) }

    /**
     * With pendingOnly, missions already done are left out.
     */
    @Synchronized
    fun panels(pendingOnly: Boolean): List<AchievedMission> =
        panelList.filter { !pendingOnly || !isDone(it.getMissionId()) }

    /**
     * A mission is done once its accumulated total reaches its threshold.
     */
    @Synchronized
    fun isDone(missionId: Int): Boolean =
        accumulatorList.any { it.getMissionId() == missionId && it.getTotalCumulated() >= it.getThresholdTime() }

    @Synchronized
    fun deleteAchieved(mission: AchievedMission) {
        val accumulators = accumulatorList.filter { it.getMissionId() == mission.getMissionId() }
        deletedAccumulators[mission.getMissionId()] = accumulators
        accumulatorList.removeAll(accumulators)
    }

    @Synchronized
    fun removeAchieved(mission: AchievedMission) {
        panelList.removeAll { it.getMissionId() == mission.getMissionId() }
    }

    @Synchronized
    fun restoreAchieved(mission: AchievedMission) {
        deletedAccumulators.remove(mission.getMissionId())?.also { accumulatorList.addAll(it) }
        if (panelList.none { it.getMissionId() == mission.getMissionId() }) {
            panelList.add(mission)
        }
    }
}
