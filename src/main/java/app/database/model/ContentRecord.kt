/*
 * Mutable, Serializable content entry that ContentExtras extends. Numbers start at zero, flags at
 * false, and text fields at null.
 */
package app.database.model

import java.io.Serializable

open class ContentRecord : Serializable {

    var updatedAt = 0L
    var title: String? = null

    /**
     * Reading dramaId before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dramaId: String
    var thumbUrl: String? = null
    var free = false
    var subtitle: String? = null
    var durationMillis = 0L
    var episodeTotal = 0
    var episodeAvailable = 0
    var label: String? = null
    var rank = 0
    var expiresAt = 0L
    var playedAt = 0L
    var createdAt = 0L
    var description: String? = null
    var premium = false

    companion object
}
