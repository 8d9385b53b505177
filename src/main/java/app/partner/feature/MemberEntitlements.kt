package app.partner.feature

import app.member.model.MemberInfo
import app.model2.Package

/**
 * The packages the member owns, under the name the playback checks pass them by
 * (EpisodeUtils.checkAvailability's isTest).
 */
val MemberInfo.isTest: List<Package>
    get() = getOwnerships()
