package app.dao

import Nf.e_2
import app.model2.UserProfile

internal abstract class UserProfileDao {

    abstract fun findProfile(userId: String): UserProfile?

    abstract fun getCurrentProfile(): UserProfile?

    abstract fun observeProfiles(): e_2<List<UserProfile>>

    abstract fun observeCurrentProfiles(): e_2<List<UserProfile>>

    /**
     * Keeps the stored profile's createdAt when there is one. updatedAt is always now, in seconds.
     */
    open fun insertProfile(userProfile: UserProfile): Long {
        val old = findProfile(userProfile.userId)
        val now = System.currentTimeMillis() / 1000
        return insertOneProfile(
            userProfile.copy(
                createdAt = old?.createdAt ?: now,
                updatedAt = now
            )
        )
    }

    protected abstract fun insertOneProfile(profile: UserProfile): Long

    /**
     * Seconds since epoch, the same unit insertProfile writes.
     */
    open fun touchProfile(userId: String) {
        val updatedAt = System.currentTimeMillis() / 1000
        updateLastUsed(userId, updatedAt)
    }

    abstract fun updateLastUsed(userId: String, updatedAt: Long)

    abstract fun clearProfiles()
}
