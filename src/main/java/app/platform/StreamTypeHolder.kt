package app.platform

/**
 * The stream type (product type) requests are made for; one shared holder, unset until a player
 * sets it.
 */
class StreamTypeHolder {
    var streamType: String? = null
}
