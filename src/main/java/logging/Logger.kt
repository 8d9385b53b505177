package logging

/**
 * Logging contract with debug, info, warn and error levels, plus the current level.
 */
interface Logger {

    fun getLogMode(): Logger.LogMode?

    fun debug(message: String)

    fun info(message: String)

    fun warn(message: String)

    fun error(message: String)

    /**
     * Levels run from most verbose, DEBUG at 1, to OFF at 5.
     */
    public enum class LogMode(value: Int) {
        DEBUG(1),
        INFO(2),
        WARN(3),
        ERROR(4),
        OFF(5);
    }
}
