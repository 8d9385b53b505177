package app.androidext

/**
 * Receiver form of isNotNullOrEmpty(collection), as the mission classes call it.
 */
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = isNotNullOrEmpty(this)
