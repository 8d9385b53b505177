/*
 * Unchecked exception whose only payload is the message passed in.
 */
package com.welsavo.app.brivetec.tv.network.exception

class BearerTokenNotInListException(message: String) : RuntimeException(message)
