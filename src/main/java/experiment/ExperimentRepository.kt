package experiment

import Nf.p_2
import abtest.AbGroupEnvelop

interface ExperimentRepository {

  /**
   * Returns the group for one experiment id.
   */
  fun getExperiment(expId: String): p_2<AbGroupEnvelop>

  /**
   * Returns every group available.
   */
  fun getAllExperiments(): p_2<List<AbGroupEnvelop>>
}
