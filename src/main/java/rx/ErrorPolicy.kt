package rx

/**
 * Whether a stream's errors are suppressed (the stream then gives its default value). A feature
 * flag serves as one: errors are suppressed while it is enabled.
 */
interface ErrorPolicy {
    fun isEnabled(): Boolean

    fun shouldSuppress(): Boolean = isEnabled()
}
