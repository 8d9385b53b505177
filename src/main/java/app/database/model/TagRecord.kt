/*
 * Mutable, Serializable tag entry with a name and code that start null and a count that starts at
 * zero.
 */
package app.database.model

import java.io.Serializable

class TagRecord : Serializable {

    var count: Int = 0
    var name: String? = null
    var code: String? = null

    companion object
}
