package app.logging2

import logging.Logger
import logging.Logger.LogMode

/**
 * Logger that writes to standard output, using a fixed INFO threshold.
 */
class ConsoleLogger : Logger {

  private fun log(logLevel: LogMode, message: String) {
    // Prints only when the message level compares at or above the threshold in LogMode's declared
    // order.
    if (logMode <= logLevel) {
      println(message)
    }
  }

  /**
   * Fixed threshold that getInstance callers cannot change.
   */
  override val logMode: LogMode
    get() = LogMode.INFO

  override fun debug(message: String) {
    log(LogMode.DEBUG, message)
  }

  override fun error(message: String) {
    log(LogMode.ERROR, message)
  }

  override fun info(message: String) {
    log(LogMode.INFO, message)
  }

  override fun warn(message: String) {
    log(LogMode.WARN, message)
  }

  companion object {

    /**
     * Shared instance returned by getInstance; JvmStatic exposes it as a static method to Java
     * callers.
     */
    private val instance = ConsoleLogger()

    @JvmStatic
    fun getInstance() = instance
  }
}
