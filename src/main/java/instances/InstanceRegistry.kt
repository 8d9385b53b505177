package instances

import com.amplitude.core.Amplitude
import java.lang.ref.WeakReference

object InstanceRegistry {
    private val instances = mutableMapOf<String, WeakReference<AmplitudeInstance>>()

    // Registers the instance under its name; an older instance with the same name and scope
    // is deactivated and reported as replaced.
    fun register(instance: AmplitudeInstance) {
        val name = instance.configuration.instanceName
        val replaced = synchronized(this) {
            instances.values.removeAll { it.get() == null }
            val previous = instances[name]?.get()
            // If activation fails, the instance is deactivated, the error rethrown, and the map
            // left unchanged.
            runCatching {
                instance.activate()
            }.onFailure {
                instance.deactivate()
                throw it
            }
            instances[name] = WeakReference(instance)
            // Only a different object with the identical scope, whose deactivate returns true,
            // counts as replaced.
            previous?.takeIf { it !== instance && it.registrationScope() === instance.registrationScope() }
                ?.takeIf { it.deactivate() }
        }

        // Logging and shutdown run outside the lock.
        replaced?.let {
            it.logger.warn(
                "Amplitude instance '$name' was replaced by a newer instance with the same name " +
                    "and is now inactive."
            )
            it.shutdown()
        }
    }

    // Runs the block unless the given instance has been replaced in the registry.
    fun runIfRegistered(amplitude: Amplitude, block: () -> Unit) {
        // Other implementations always run the block, without locking.
        val instance = amplitude as? AmplitudeInstance ?: run {
            block()
            return
        }
        synchronized(this) {
            if (instances[instance.configuration.instanceName]?.get() === instance) {
                block()
            }
        }
    }
}
