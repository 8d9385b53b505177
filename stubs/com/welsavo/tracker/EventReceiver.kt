// Stand-in for the maker's tracker library (com.welsavo.tracker), which is not served: written from
// its callers in src/main/java, with only the members they use.
package com.welsavo.tracker

import android.util.Log
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Receives posted events. A subclass declares one `onEvent(event: X)` method (private or not) for
 * each event class X it handles; [post] calls the one whose parameter is the event's own class, or
 * else the nearest superclass that has one. An event no handler takes is dropped.
 */
open class EventReceiver {

    private var debuggable = false

    /** When true, every posted event and the handler it reached (or none) is logged. */
    fun setDebuggable(debuggable: Boolean) {
        this.debuggable = debuggable
    }

    open fun post(event: TrackerEvent) {
        val handler = handlerFor(event.javaClass)
        if (debuggable) {
            Log.d(TAG, "${javaClass.simpleName} <- ${event.javaClass.name}: ${handler ?: "no handler"}")
        }
        handler?.invoke(this, event)
    }

    private fun handlerFor(eventClass: Class<*>): Method? =
        handlers.getOrPut(eventClass) { HandlerRef(findHandler(eventClass)) }.method

    private fun findHandler(eventClass: Class<*>): Method? {
        var type: Class<*>? = eventClass
        while (type != null && type != Any::class.java) {
            var owner: Class<*>? = javaClass
            while (owner != null && owner != EventReceiver::class.java) {
                val method = owner.declaredMethods.firstOrNull {
                    it.name == "onEvent" && it.parameterTypes.size == 1 && it.parameterTypes[0] == type
                }
                if (method != null) {
                    method.isAccessible = true
                    return method
                }
                owner = owner.superclass
            }
            type = type.superclass
        }
        return null
    }

    private class HandlerRef(val method: Method?)

    private val handlers = ConcurrentHashMap<Class<*>, HandlerRef>()

    private companion object {
        const val TAG = "EventReceiver"
    }
}
