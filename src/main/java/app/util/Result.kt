/*
 * Holds one nullable value and is built only through of; null input gives a Result whose value is
 * null.
 */
package app.util

class Result<T> private constructor(val value: T?) {

    companion object {
        fun <T>of(value: T?): Result<T> {
            return if (value != null) Result(value)
            else Result(null)
        }
    }
}
