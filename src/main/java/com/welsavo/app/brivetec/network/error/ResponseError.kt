/*
 * Open RuntimeException with no message or fields, which subclasses extend so callers can catch
 * them all as one type.
 */
package com.welsavo.app.brivetec.network.error

open class ResponseError : RuntimeException()
