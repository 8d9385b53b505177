package app.landing2

import Nf.p_2
import app.landing.model.LandingInfo
import app.util.Result

interface LandingRepository {
    /**
     * The result holds null when no landing should be shown.
     */
    fun getLandingInfos(
        userAccessType: String
    ): p_2<Result<LandingInfo?>>

    fun addIgnoredLanding(info: LandingInfo)

    /**
     * Removes every locally ignored landing from storage.
     */
    fun clearLocalIgnoreList(): p_2<Unit>
}
