package policy

import app.member.model.MemberInfo
import app.telemetry.PartnersResponse

/**
 * What the v2 player's episodes play under: the partners' static data and the signed-in member,
 * each pushed in by TheaterFragment as it loads or changes. Every DramaMediaSource the player
 * builds is attached to it.
 */
class PlaybackPolicy {

    private var staticData: PartnersResponse? = null
    private var member: MemberInfo? = null

    fun setStaticData(staticData: PartnersResponse) {
        this.staticData = staticData
    }

    fun setMember(member: MemberInfo) {
        this.member = member
    }
}
