package forceupdate

import model.ForceUpdateResult
import Nf.p_2
import api.ForceUpdateApiClient

class ForceUpdateCheckerImpl(private val forceUpdateApiClient: ForceUpdateApiClient):
    ForceUpdateChecker {

    /**
     * The Boolean comes from ForceUpdateResult::isForceUpdate, passed to s on the API client's
     * result.
     */
    override fun observeForceUpdate(): p_2<Boolean> {
        return forceUpdateApiClient.observeForceUpdate()
            .s(ForceUpdateResult::isForceUpdate)
    }
}
