/*
 * Replaces the stored actor rows: insertActors calls clearActors, then inserts the given ones.
 */
package app.dao

import app.database.model.TagRecord

internal interface ActorDao {

    fun insertActorRows(vararg actors: TagRecord): LongArray

    fun clearActors()

    fun insertActors(vararg actors: TagRecord) {
        clearActors()
        insertActorRows(*actors)
    }
}
