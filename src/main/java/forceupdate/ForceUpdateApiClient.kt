package forceupdate

import appupdate.ForceUpdateResult
import io.reactivex.rxjava3.core.Single

interface ForceUpdateApiClient {

    /**
     * One request to the server's force-update check; ForceUpdateCheckerImpl reads the flag.
     */
    fun observeForceUpdate(): Single<ForceUpdateResult>
}
