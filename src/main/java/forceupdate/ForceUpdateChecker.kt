package forceupdate

import io.reactivex.rxjava3.core.Single

interface ForceUpdateChecker {

    /**
     * Callers get the force-update decision as Boolean values through Single.
     */
    fun observeForceUpdate(): Single<Boolean>

}
