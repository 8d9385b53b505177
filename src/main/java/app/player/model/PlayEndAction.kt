/*
 * Serializable sealed set of two data-object actions for when playback ends.
 */
package app.player.model

import java.io.Serializable

sealed class PlayEndAction : Serializable {
    data object AutoPlayNext: PlayEndAction()
    data object ReplayCurrent: PlayEndAction()
}
