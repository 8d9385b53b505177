/*
 * Holds drama-actor mapping rows as DownloadRecord; replaceMappings calls clearMappings, then
 * inserts the given ones.
 */
package app.dao

import app.database.model.DownloadRecord

internal interface MappingDramaActorDao {

    fun insertMappings(vararg mappingDramaActors: DownloadRecord): LongArray

    fun clearMappings()

    fun replaceMappings(vararg mappingDramaActors: DownloadRecord) {
        clearMappings()
        insertMappings(*mappingDramaActors)
    }
}
