/*
 * Unchecked exception that carries no message and no cause.
 */
package com.welsavo.app.brivetec.tv.network.exception

class AccessTokenInvalidException : RuntimeException()
