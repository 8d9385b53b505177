package com.welsavo.ad

/**
 * An ad request or ad playback failed; the message says why.
 */
class AdException(message: String?, cause: Throwable? = null) : Exception(message, cause)
