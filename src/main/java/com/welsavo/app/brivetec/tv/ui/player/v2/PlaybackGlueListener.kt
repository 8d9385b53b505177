/*
 * Leanback player callback whose completion handler only defers to the base
 * PlaybackGlue.PlayerCallback behavior.
 */
package com.welsavo.app.brivetec.tv.ui.player.v2

import androidx.leanback.media.PlaybackGlue

class PlaybackGlueListener : PlaybackGlue.PlayerCallback() {
    override fun onPlayCompleted(glue: PlaybackGlue) {
        super.onPlayCompleted(glue)

    }
}
