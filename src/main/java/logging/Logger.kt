/*
 * Declares a Logger interface with level methods and a LogMode enum, and separately TaggedLog,
 * whose methods forward straight to android.util.Log with no level filtering. Each alias method
 * calls one of v, d, i, w or e. AppLogger and the companion are both TaggedLog instances, and the
 * companion's three fields all point to AppLogger.
 */
package logging

import android.util.Log

interface Logger {

    val logMode: Logger.LogMode?

    fun debug(message: String)

    fun info(message: String)

    fun warn(message: String)

    fun error(message: String)

    public enum class LogMode(value: Int) {
        DEBUG(1),
        INFO(2),
        WARN(3),
        ERROR(4),
        OFF(5);
    }

    /**
     * The app's own log over android.util.Log: each level takes a tag, a message and, where there is
     * one, the throwable. Logger.d, Logger.appLogger.d, Logger.AppLogger.d, Logger.instance.d and,
     * from Java, Logger.INSTANCE.d all write to the same log.
     */
    open class TaggedLog {
        /**
         * JvmOverloads gives Java callers a two-argument form; a null tr logs just the message.
         */
        @JvmOverloads fun v(tag: String, message: String, tr: Throwable? = null) { Log.v(tag, message, tr) }
        @JvmOverloads fun d(tag: String, message: String, tr: Throwable? = null) { Log.d(tag, message, tr) }
        @JvmOverloads fun i(tag: String, message: String, tr: Throwable? = null) { Log.i(tag, message, tr) }
        @JvmOverloads fun w(tag: String, message: String, tr: Throwable? = null) { Log.w(tag, message, tr) }
        @JvmOverloads fun e(tag: String, message: String, tr: Throwable? = null) { Log.e(tag, message, tr) }
        fun verbose(tag: String, message: String, tr: Throwable? = null) = v(tag, message, tr)
        fun debug(tag: String, message: String, tr: Throwable? = null) = d(tag, message, tr)
        /**
         * log is another name for debug level, not a level of its own.
         */
        fun log(tag: String, message: String, tr: Throwable? = null) = d(tag, message, tr)
        fun info(tag: String, message: String, tr: Throwable? = null) = i(tag, message, tr)
        fun warn(tag: String, message: String, tr: Throwable? = null) = w(tag, message, tr)
        fun warning(tag: String, message: String, tr: Throwable? = null) = w(tag, message, tr)
        fun error(tag: String, message: String, tr: Throwable? = null) = e(tag, message, tr)
        fun exception(tag: String, message: String, tr: Throwable? = null) = e(tag, message, tr)
        // A fault that should never happen.
        fun critical(tag: String, message: String, tr: Throwable? = null) { Log.wtf(tag, message, tr) }
    }

    /**
     * AppLogger is a singleton, and the companion is a separate TaggedLog, so Logger.d runs on the
     * companion rather than on AppLogger, though both forward to the same Log methods.
     */
    object AppLogger : TaggedLog()

    companion object : TaggedLog() {
        @JvmField val appLogger: TaggedLog = AppLogger
        @JvmField val instance: TaggedLog = AppLogger
        @JvmField val INSTANCE: TaggedLog = AppLogger
    }
}
