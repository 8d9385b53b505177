package log

/**
 * Where a log line goes. priority takes the android.util.Log levels.
 */
interface LogWriter {
    fun write(priority: Int, tag: String, message: String, throwable: Throwable? = null)
}
