package ticker

import kotlinx.coroutines.Job
import java.util.WeakHashMap

/**
 * A running ticker job registered for its owner. Unregistering cancels the job; each owner keeps
 * its own registrations, held weakly by owner.
 */
class TickerRegistration private constructor(private val job: Job) {

    companion object {
        private val registrations = WeakHashMap<Any, MutableSet<TickerRegistration>>()

        @Synchronized
        fun register(owner: Any, job: Job): TickerRegistration {
            val registration = TickerRegistration(job)
            registrations.getOrPut(owner) { mutableSetOf() }.add(registration)
            return registration
        }

        @Synchronized
        fun unregister(owner: Any, registration: TickerRegistration) {
            registrations[owner]?.remove(registration)
            registration.job.cancel()
        }
    }
}
