package forceupdate

import appupdate.ForceUpdateResult
import io.reactivex.rxjava3.core.Single

class ForceUpdateCheckerImpl(private val forceUpdateApiClient: ForceUpdateApiClient):
    ForceUpdateChecker {

    /**
     * The Boolean comes from ForceUpdateResult::isForceUpdate, mapped from the API client's
     * result.
     */
    override fun observeForceUpdate(): Single<Boolean> {
        return forceUpdateApiClient.observeForceUpdate()
            .map(ForceUpdateResult::isForceUpdate)
    }
}
