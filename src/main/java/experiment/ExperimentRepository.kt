/*
 * Contract for loading A/B experiment groups, singly by id or all together.
 */
package experiment

import io.reactivex.rxjava3.core.Single
import abtest.AbGroupEnvelop

interface ExperimentRepository {

  fun getExperiment(expId: String): Single<AbGroupEnvelop>

  fun getAllExperiments(): Single<List<AbGroupEnvelop>>
}
