package app.experiment

import api.abtest.ApiAbGroup
import io.reactivex.rxjava3.core.Single

/**
 * Asks the server which group of an A/B experiment this member or device is in.
 */
interface ExperimentApi {
    fun fetchExperiment(expId: String): Single<ApiAbGroup>
}
