/*
 * Keeps IdentityState and an IdentityManager in step for user and device IDs. Before
 * updateIdentityManager is called, the setters write only the state and park their values as
 * pending. Once a manager is attached, pending values override its stored identity, are committed
 * and are then cleared. All of this runs under one lock, so a setter and an attachment never
 * interleave.
 */
package amplitude.config

import com.amplitude.id.IdentityManager

class IdentityUpdater(
    private val state: IdentityState
) {

    private var identityManager: IdentityManager? = null
    private var pendingUserId: Pending<String?>? = null
    private var pendingDeviceId: Pending<String?>? = null

    private val lock = Any()

    /**
     * Wraps a value so that a pending null user ID can be told apart from nothing pending.
     */
    @JvmInline
    private value class Pending<out T>(val value: T)

    // A pending value wins over the fallback, even when it holds null.
    private fun <T> resolvePending(
        pending: Pending<T>?,
        fallback: T
    ): T {
        return if (pending != null) pending.value else fallback
    }


    fun updateIdentityManager(identityManager: IdentityManager) {
        synchronized(lock) {
            this.identityManager = identityManager

            val identity = identityManager.getIdentity()

            // Example: setUserId(null) before attachment, with a stored user ID of u1, gives null.
            // With nothing pending, u1 is kept.
            val mergedUserId = resolvePending(pendingUserId, identity.userId)
            val mergedDeviceId = resolvePending(pendingDeviceId, identity.deviceId)

            // update state
            state.userId = mergedUserId
            state.deviceId = mergedDeviceId

            identityManager.editIdentity()
                .setUserId(mergedUserId)
                .setDeviceId(mergedDeviceId)
                .commit()

            // Pending values are dropped once committed, so they are applied only once.
            pendingUserId = null
            pendingDeviceId = null
        }
    }

    // --------------------------------------------------
    // DEVICE ID
    // --------------------------------------------------

    fun setDeviceId(deviceId: String) {
        synchronized(lock) {
            state.deviceId = deviceId

            // With no manager attached, the safe-call chain yields null, and the run block keeps
            // the ID as pending for updateIdentityManager.
            identityManager
                ?.editIdentity()
                ?.setDeviceId(deviceId)
                ?.commit()
                ?: run {
                    pendingDeviceId = Pending(deviceId)
                }
        }
    }

    // --------------------------------------------------
    // USER ID
    // --------------------------------------------------

    fun setUserId(userId: String?) {
        synchronized(lock) {
            state.userId = userId

            identityManager
                ?.editIdentity()
                ?.setUserId(userId)
                ?.commit()
                ?: run {
                    pendingUserId = Pending(userId)
                }
        }
    }

}
