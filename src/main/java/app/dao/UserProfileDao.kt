/*
 * Keeps UserProfile rows with epoch-second timestamps: insertProfile preserves an existing
 * createAt while refreshing updateAt, and touchProfile records the last-used time through
 * updateLastUsed.
 */
package app.dao

import io.reactivex.rxjava3.core.Flowable
import app.model2.UserProfile

internal abstract class UserProfileDao {

    abstract fun findProfile(userId: String): UserProfile?

    abstract fun getCurrentProfile(): UserProfile?

    abstract fun observeProfiles(): Flowable<List<UserProfile>>

    abstract fun observeAllProfiles(): Flowable<List<UserProfile>>

    open fun insertProfile(userProfile: UserProfile): Long {
        // findProfile decides createAt: a new id gets now for both fields, while re-inserting an
        // existing id keeps its original createAt.
        val old = findProfile(userProfile.id)
        val now = System.currentTimeMillis() / 1000
        return insertOneProfile(
            userProfile.copy(
                createAt = old?.createAt ?: now,
                updateAt = now
            )
        )
    }

    protected abstract fun insertOneProfile(profile: UserProfile): Long

    open fun touchProfile(userId: String) {
        // Milliseconds are cut to whole seconds, e.g. 12999 ms becomes 12.
        val updatedAt = System.currentTimeMillis() / 1000
        updateLastUsed(userId, updatedAt)
    }

    abstract fun updateLastUsed(userId: String, updatedAt: Long)

    abstract fun clearProfiles()
}
