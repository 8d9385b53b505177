/*
 * Wraps android.util.Log, adding a fixed prefix to each message. Every method is gated on the
 * private DEBUG flag, and that flag is false, so no call writes anything. Callers still build
 * their message strings before the call.
 */
package app.util

import android.util.Log

/**
 * 本機端 log 紀錄
 */
class Logger {
    companion object {
        /**
         * Logging is switched on only by changing this value, because nothing else reads or sets
         * it.
         */
        private val DEBUG = false

        /**
         * Debug 用 log
         *
         * @param tag 類別或頁面名稱
         * @param msg 內容
         */
        fun debug(tag: String, msg: String) {
            if (DEBUG) Log.d(tag, " === [ APP DEBUG ] === $msg")
        }

        fun info(tag: String, msg: String) {
            if (DEBUG) Log.i(tag, " === [ APP DEBUG ] === $msg")
        }

        /**
         * The overloads that take a Throwable pass it to Log, which appends its stack trace.
         */
        fun info(tag: String, msg: String, tr: Throwable) {
            if (DEBUG) Log.i(tag, " === [ APP DEBUG ] === $msg", tr)
        }

        fun error(tag: String, msg: String) {
            if (DEBUG) Log.e(tag, " === [ APP DEBUG ] === $msg")
        }

        fun error(tag: String, msg: String, tr: Throwable) {
            if (DEBUG) Log.e(tag, " === [ APP DEBUG ] === $msg", tr)
        }

        fun verbose(tag: String, msg: String) {
            if (DEBUG) Log.v(tag, " === [ APP DEBUG ] === $msg")
        }

        fun warning(tag: String, msg: String) {
            if (DEBUG) Log.w(tag, " === [ APP DEBUG ] === $msg")
        }

        fun warning(tag: String, msg: String, tr: Throwable) {
            if (DEBUG) Log.w(tag, " === [ APP DEBUG ] === $msg", tr)
        }
    }
}
