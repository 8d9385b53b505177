/*
 * Holds a state transition, and isChanged compares from and to by equals.
 */
package ui

/**
 * 记录控制状态的前后状态
 */
data class LayerState<T>(
    private val from: T? = null,
    val to: T,
    val data: Any? = null
) {
    val isChanged: Boolean
        get() = from != to
}
