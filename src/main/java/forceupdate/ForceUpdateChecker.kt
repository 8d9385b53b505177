package forceupdate

import Nf.p_2

interface ForceUpdateChecker {

    /**
     * Callers get the force-update decision as Boolean values through p_2.
     */
    fun observeForceUpdate(): p_2<Boolean>

}
