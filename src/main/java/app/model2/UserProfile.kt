package app.model2

import java.io.Serializable

/**
 * One row of the user_profile table. Times are seconds since epoch.
 */
data class UserProfile(
        val id: String,
        val name: String,
        val gender: Int,
        val birthday: String,
        val picture: String,
        val phone: String,
        val email: String,
        val emailVerified: Boolean,
        val isVip: Boolean,
        val subscription: Subscription?,
        val ownerships: List<Ownership>,
        val identityProviders: List<UserIdentityProvider>,
        val createAt: Long = 0,
        val updateAt: Long = 0
) : Serializable
