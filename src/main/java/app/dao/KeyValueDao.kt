/*
 * Stores PlayerMetadata and looks it up by string key, with a full clear.
 */
package app.dao

import app.player.meta.PlayerMetadata

internal interface KeyValueDao {

    fun putValue(metadata: PlayerMetadata)

    fun getValue(key: String): PlayerMetadata?

    fun clear()
}
