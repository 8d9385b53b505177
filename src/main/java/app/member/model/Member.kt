/*
 * Holds one member's profile as an immutable data class implementing MemberInfo, and adds phone
 * and subscription fields that the interface lacks. formattedBirthday derives its text from
 * birthday through getAgeInYears. getOwnerships exposes packages rather than the raw Ownership
 * list, which stays private.
 */
package app.member.model

import app.androidext.getAgeInYears
import app.model2.Ownership
import app.model2.Package
import app.model2.Subscription
import app.model2.UserIdentityProvider

data class Member(

    override val id: String,

    override val name: String,

    override val gender: String,

    override val email: String,

    val phone: String,

    override val birthday: String,

    override val pictureUrl: String,

    override val isVip: Boolean,

    val subscription: Subscription?,

    private val ownerships: List<Ownership>,

    override val identityProviders: List<UserIdentityProvider>
) : MemberInfo {

    override val formattedBirthday: String
        get() {
            // This is computed on every read, so it always follows birthday.
            return birthday.getAgeInYears()
        }

    /**
     * Maps each ownership to its item's package, so order and duplicates carry over.
     */
    override fun getOwnerships(): List<Package> {
        return ownerships.map { it.item.pkg }
    }

    /**
     * This text also lists the private ownerships and the non-interface fields.
     */
    override fun toString(): String {
        return "Member(id=$id, name=$name, gender=$gender, email=$email, phone=$phone" +
                ", birthday=$birthday, pictureUrl=$pictureUrl, isVip=$isVip, subscription=$subscription" +
                ", ownerships=$ownerships, identityProviders=$identityProviders)"
    }
}
