package app.platform

import app.partner.feature.MemberManager
import provider.ProfileSelector

/**
 * The signed-in member's id, or null when no member is signed in.
 */
class MembershipInfoProvider(private val memberManager: MemberManager) : ProfileSelector {

    override fun memberId(): String? =
        if (memberManager.isMemberLoggedIn()) memberManager.getProfile().id else null
}
