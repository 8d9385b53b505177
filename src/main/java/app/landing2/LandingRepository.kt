/*
 * Declares loading the landing to show for a user access type and keeping a local list of ignored
 * landings.
 */
package app.landing2

import io.reactivex.rxjava3.core.Single
import app.landing.model.LandingInfo
import app.util.Result

interface LandingRepository {
    fun getLandingInfos(
        userAccessType: String
    ): Single<Result<LandingInfo>>

    fun addIgnoredLanding(info: LandingInfo)

    fun clearLocalIgnoreList(): Single<Unit>
}
