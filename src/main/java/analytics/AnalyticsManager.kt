package analytics

import experiment.ExperimentRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * The A/B groups this install is in. The groups still valid in the local cache are loaded when
 * the manager is built; each fetched group is added as it arrives.
 */
class AnalyticsManager(
    private val experimentRepository: ExperimentRepository,
) {

    private val tag = AnalyticsManager::class.java.simpleName

    /** Group id by experiment id. */
    private val groups = ConcurrentHashMap<String, String>()

    init {
        experimentRepository.getAllExperiments()
            .subscribeOn(Schedulers.io())
            .subscribe({ list ->
                list.forEach { groups[it.expId] = it.getGroupId() }
            }, {
                Logger.error(tag, "Load local ab groups occur exception.", it)
            })
    }

    /** Fetches the group for the key's experiment from the server. */
    fun fetchValue(key: AnalyticsKey): Single<String> {
        return experimentRepository.getExperiment(key.experimentId)
            .map { group ->
                group.getGroupId().also { groups[key.experimentId] = it }
            }
    }

    fun getAbGroups(): Map<String, String> = HashMap(groups)

    /** The group for an experiment id, or "" when there is none. */
    fun getAbGroup(experimentId: String): String = groups[experimentId].orEmpty()
}
