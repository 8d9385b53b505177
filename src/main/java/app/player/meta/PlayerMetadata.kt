/*
 * Holds a required label, which must be set before it is read, plus optional title and artist.
 */
package app.player.meta

class PlayerMetadata {
    lateinit var label: String
    var title: String? = null
    var artist: String? = null

    companion object
}
