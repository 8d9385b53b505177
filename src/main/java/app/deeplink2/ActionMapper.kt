package app.deeplink2

import playback.start.StartPlaybackMetaData
import playback.start.StartPlaybackOp

/**
 * Implementations return null when the metadata yields no playback operation.
 */
interface ActionMapper {
    fun map(data: StartPlaybackMetaData): StartPlaybackOp?
}
