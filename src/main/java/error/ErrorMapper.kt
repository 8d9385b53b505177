/*
 * Contract for turning any Throwable into an ErrorInfo; ThrowableMapper implements it.
 */
package error

interface ErrorMapper {

    fun map(throwable: Throwable): ErrorInfo
}
