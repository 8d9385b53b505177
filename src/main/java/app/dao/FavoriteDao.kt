/*
 * Keeps DramaRecord favorites looked up and listed per user id.
 */
package app.dao

import app.database.model.DramaRecord
import app.database.model.DramaSeriesRecord

internal interface FavoriteDao {

    fun insertFavorite(favorite: DramaRecord): Long

    fun insertFavorites(vararg favorites: DramaRecord): LongArray

    fun deleteFavorite(favorite: DramaRecord)

    fun findFavorite(userId: String, id: String): DramaRecord?

    fun listFavorites(userId: String): List<DramaSeriesRecord>

    fun deleteFavorites(userId: String)

    /**
     * Deletes the user's rows first, then inserts the given records; with no records passed it
     * only empties that user's list.
     */
    fun replaceFavorites(userId: String, vararg favorites: DramaRecord) {
        deleteFavorites(userId)
        insertFavorites(*favorites)
    }
}
