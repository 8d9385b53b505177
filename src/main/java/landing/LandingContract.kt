/*
 * A use case that emits a LandingState and can also record a click on the landing.
 */
package landing

import com.welsavo.app.brivetec.tv.arch.UseCase
import app.landing.model.LandingInfo

interface LandingContract : UseCase<LandingContract.LandingState> {
    /**
     * Four outcomes: landing info only, nothing, an expired VIP order only, or both.
     */
    sealed class LandingState {
        data class Landing(val landingInfo: LandingInfo) : LandingState()
        object Unavailable : LandingState()
        object VipExpired : LandingState()
        data class LandingAndVipExpired(val landingInfo: LandingInfo) : LandingState()
    }

    fun trackLandingClick()
}
