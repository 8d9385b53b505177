/*
 * Each call yields a fresh insertion-ordered map, so callers never share one instance.
 */
package app.render

internal object NewLinkedMapFactory : () -> LinkedHashMap<Any, Any> {
    override fun invoke(): LinkedHashMap<Any, Any> = LinkedHashMap<Any, Any>()
}
