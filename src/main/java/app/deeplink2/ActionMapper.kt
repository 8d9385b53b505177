/*
 * Turns start-playback metadata into a playback start operation, or null when nothing should
 * start.
 */
package app.deeplink2

import playback.start.StartPlaybackOpMetaData as StartPlaybackMetaData
import playback.start.StartPlaybackOp

interface ActionMapper {
    fun map(data: StartPlaybackMetaData): StartPlaybackOp?
}
