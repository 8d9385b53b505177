package app.member.model

import app.model2.Package
import app.model2.UserIdentityProvider

interface MemberInfo {
    /**
     * Returns packages, not the ownership records behind them.
     */
    fun getOwnerships(): List<Package>

    val id: String
    val name: String
    val gender: String
    val email: String
    val birthday: String
    val formattedBirthday: String
    val pictureUrl: String
    val isVip: Boolean
    val identityProviders: List<UserIdentityProvider>

    // Only a real Member counts as persisted; the empty placeholders do not.
    fun isPersisted(): Boolean = this is Member

    /**
     * The empty companion still lets extensions be declared on MemberInfo.Companion.
     */
    companion object
}
