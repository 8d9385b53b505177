/*
 * Reaches Throwable's addSuppressed and getSuppressed through reflection, so a missing method
 * makes adding a no-op and reading return an empty list. The methods are looked up once in a
 * lazily initialized holder. Every method is open, so subclasses can replace these calls and the
 * log writer factory.
 */
package app.throwable

import java.lang.reflect.Method
import log.DefaultLogWriter
import log.LogWriter

open class SuppressedExceptions {

    // Throwable's suppression methods, looked up once by reflection
    private object ReflectionCache {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods

            // Matches on the name and a Throwable last parameter; if nothing matches, the field
            // stays null.
            addSuppressedMethod = methods.firstOrNull { method ->
                method.name == "addSuppressed" &&
                method.parameterTypes.last() == Throwable::class.java
            }

            getSuppressedMethod = methods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createLogger(): LogWriter = DefaultLogWriter()

    open fun getSuppressed(exception: Throwable): List<Throwable> {
        // A null method or a null result yields an empty list.
        return ReflectionCache.getSuppressedMethod
            ?.invoke(exception)
            ?.let {
                @Suppress("UNCHECKED_CAST")
                (it as Array<Throwable>).asList()
            }
            .orEmpty()
    }
}
