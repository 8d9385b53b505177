/*
 * Manages stored UserCredential rows with epoch-second timestamps; insertCredential and
 * hasCredential both call clearExpired before working through the protected single-row helpers.
 */
package app.dao

import io.reactivex.rxjava3.core.Flowable
import app.model2.UserCredential

internal abstract class UserCredentialDao {

    abstract fun findByUserId(userId: String): UserCredential?

    protected abstract fun findExpiresAt(userId: String): Long?

    abstract fun observeAll(): Flowable<List<UserCredential>>

    abstract fun clearExpired()

    /**
     * Marks the credential current and sets updateTimestamp to now in seconds; createTimestamp
     * takes findExpiresAt's value when one exists, else now, e.g. a first insert at 5000 ms gets 5
     * for both.
     */
    open fun insertCredential(userCredential: UserCredential): Long {
        clearExpired()
        val expiresAt = findExpiresAt(userCredential.userId)
        val now = System.currentTimeMillis() / 1000
        return insertOne(
            userCredential.copy(
                createTimestamp = expiresAt ?: now,
                isCurrent = true,
                updateTimestamp = now
            )
        )
    }

    protected abstract fun insertOne(profile: UserCredential): Long

    protected abstract fun deleteByUserId(userId: String, current: Boolean): Int

    /**
     * Deletes the user's rows flagged current and returns true only when at least one row was
     * removed.
     */
    open fun hasCredential(userId: String): Boolean {
        clearExpired()
        val removed = deleteByUserId(userId, true)
        return removed > 0
    }

    abstract fun clearAll()
}
