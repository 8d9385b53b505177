package amplitude.config

/**
 * Builds a logger from the given instance.
 */
interface LoggerProvider {
    fun createLogger(amplitude: i5.a_2): f5.a_2
}
