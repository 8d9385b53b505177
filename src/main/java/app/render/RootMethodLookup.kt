/*
 * Returns the "getRoot" Method looked up on the held root class, or null when that class value is
 * null.
 */
package app.render

import java.lang.reflect.Method

internal object RootMethodLookup : () -> Method? {
    override fun invoke(): Method? {
        val cls = RootClassHolder.rootClass.value as Class<*>?
        return cls?.let { ReflectionHelper.getMethod(it, "getRoot") }
    }
}
