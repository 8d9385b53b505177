/*
 * Keeps one event bus per LifecycleOwner, mapping each event class to a serialized PublishSubject
 * that emit and getSafeManagedObservable share. getInstance creates the bus on first request and
 * registers a lifecycle observer. On ON_DESTROY, every subject is completed and the bus is removed
 * from the registry, so a later getInstance for the same owner builds a new bus.
 */
package app.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class EventBusFactory private constructor(val owner: LifecycleOwner) {
    /**
     * Keyed by the exact Class passed in, so an event reaches only the subscribers that asked for
     * that same class.
     */
    val subjects = HashMap<Class<*>, Subject<*>>()

    val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            for ((_, value) in subjects) value.onComplete()
            instances.remove(owner)
        }
    }

    companion object {
        private val instances = mutableMapOf<LifecycleOwner, EventBusFactory>()

        fun getInstance(lifecycleOwner: LifecycleOwner): EventBusFactory {
            var bus = instances[lifecycleOwner]
            if (bus == null) {
                bus = EventBusFactory(lifecycleOwner)
                instances[lifecycleOwner] = bus
                lifecycleOwner.lifecycle.addObserver(bus.lifecycleObserver)
            }
            return bus
        }

        fun from(lifecycleOwner: LifecycleOwner): EventBusFactory = getInstance(lifecycleOwner)
    }

    /**
     * Creation is synchronized on the map, so concurrent first calls for one class share a single
     * subject. Serialization lets onNext be called from several threads.
     */
    private fun <T : CommandBase> getOrCreateSubject(clazz: Class<T>): Subject<T> = synchronized(subjects) { subjects.getOrPut(clazz) { PublishSubject.create<T>().toSerialized() } as Subject<T> }

    fun <T : CommandBase> emit(clazz: Class<T>, event: T) {
        val subject = subjects[clazz] as? Subject<T> ?: getOrCreateSubject(clazz)
        subject.onNext(event)
    }

    fun <T : CommandBase> post(clazz: Class<T>, event: T) = emit(clazz, event)

    fun <T : CommandBase> getSafeManagedObservable(clazz: Class<T>): Observable<T> = subjects[clazz] as? Observable<T> ?: getOrCreateSubject(clazz)
}
