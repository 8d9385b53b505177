/*
 * Unchecked exception built from a message alone or from a message and a wrapped cause.
 */
package com.welsavo.app.brivetec.tv.network.exception

class BearerTokenInvalidException : RuntimeException {
    constructor(message: String) : super(message)

    constructor(message: String, throwable: Exception) : super(message, throwable)
}
