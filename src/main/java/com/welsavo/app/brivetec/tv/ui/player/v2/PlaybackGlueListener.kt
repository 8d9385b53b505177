package com.welsavo.app.brivetec.tv.ui.player.v2

import S1.b_2

/**
 * Only delegates to the base callback; adds no behaviour.
 */
class PlaybackGlueListener : b_2.b_3() {
    override fun a(glue: b_2) {
        super.a(glue)

    }
}
