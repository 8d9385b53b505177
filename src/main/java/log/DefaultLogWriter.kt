package log

import android.util.Log

/**
 * Writes to logcat; a throwable's stack trace follows the message.
 */
class DefaultLogWriter : LogWriter {
    override fun write(priority: Int, tag: String, message: String, throwable: Throwable?) {
        val text = if (throwable != null) message + "\n" + Log.getStackTraceString(throwable) else message
        Log.println(priority, tag, text)
    }
}
