package auth

import app.member.model.MemberInfo
import app.partner.feature.MemberManager
import io.reactivex.rxjava3.core.Observable
import provider.AccessTokenProvider

/**
 * The signed-in account as the v2 player sees it: the token session that AccessTokenProvider keeps
 * and refreshes, and the member profile that MemberManager keeps.
 */
class AuthRepository(
    private val accessTokenProvider: AccessTokenProvider,
    private val memberManager: MemberManager
) {

    /** The stored access token; null while there is none (signed out, or not loaded yet). */
    val session: String?
        get() = accessTokenProvider.getAccessToken().ifEmpty { null }

    fun refresh() {
        accessTokenProvider.refresh()
    }

    /** Emits the current member at once, then again on every profile change. */
    fun observeAuthState(): Observable<AuthState> =
        memberManager.getProfileFlowable().map { AuthState(it) }

    class AuthState(val member: MemberInfo)
}
