/*
 * Returns the "head" field declared on the reflected wrapper class, made accessible, or null when
 * that class is unavailable or the lookup throws.
 */
package app.render

import java.lang.reflect.Field

/**
 * Looks up the accessible "head" field of [ModifierNodeReflection.wrapperClass].
 */
private object HeadFieldFinder : () -> Field? {
    override fun invoke(): Field? {
        val wrapperClass =
            ModifierNodeReflection.wrapperClass.value
                ?: return null
        return try {
            wrapperClass.getDeclaredField("head").apply { isAccessible = true }
        } catch (_: Throwable) {
            null
        }
    }
}
