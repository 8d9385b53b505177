/*
 * Supplies a MemberInfo with no data: every text property returns an empty string, both lists are
 * empty and isVip is false.
 */
package app.member.model

import app.model2.Package
import app.model2.UserIdentityProvider

/**
 * This class is not a Member, so isPersisted returns false for it.
 */
class BlankMemberInfo : MemberInfo {
    override val id: String
        get() = ""

    override val name: String
        get() = ""

    override val gender: String
        get() = ""

    override val email: String
        get() = ""

    override val birthday: String
        get() = ""

    override val formattedBirthday: String
        get() = ""

    override fun getOwnerships(): List<Package> {
        return emptyList()
    }

    override val pictureUrl: String
        get() = ""

    override val identityProviders: List<UserIdentityProvider>
        get() = emptyList()

    override val isVip: Boolean
        get() = false
}
