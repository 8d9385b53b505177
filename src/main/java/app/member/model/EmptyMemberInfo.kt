/*
 * Gives a MemberInfo placeholder that returns an empty string for each text property, empty lists
 * for ownerships and identity providers, and false for isVip.
 */
package app.member.model

import app.model2.Package
import app.model2.UserIdentityProvider

/**
 * Its members return the same values as BlankMemberInfo's, and isPersisted reports false here too.
 */
class EmptyMemberInfo : MemberInfo {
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
