package util

import java.lang.ref.WeakReference
import kotlin.properties.ReadOnlyProperty

/**
 * A read-only property that holds its value weakly: it reads null once the value is collected.
 */
fun <T> weak(value: T): ReadOnlyProperty<Any?, T?> {
    val reference = WeakReference(value)
    return ReadOnlyProperty { _, _ -> reference.get() }
}
