package app.player.playable

import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import media.Playable
import callback.PlaylistCallback

/**
 * transforms a [PlayableData] to a [Playable] object to be used in a playlist.
 */
interface PlayableTransmitter {
    /**
     * Returns null when the data's type has no playable form.
     */
    fun transform(playableData: PlayableData, callback: PlaylistCallback?): Playable?
    fun toPlayableData(playable: Playable): PlayableData?
}
