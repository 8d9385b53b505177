package com.welsavo.app.brivetec.tv.ui.quavonia

import app.ui.binding.DetailHeaderBinding
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.openLobbyPage

/**
 * The smart channel: the stand-in's channel (leading to drama 2002) gets its own menu entry; its
 * page shows the drama it leads to, and the page's button opens that drama's page.
 */
@RunWith(RobolectricTestRunner::class)
class QuavoNiaFragmentTest : AppTest() {

    @Test
    fun theChannelsPageShowsItsDramaAndOpensIt() {
        val (lobby, _, page) = openLobbyPage(QuavoNiaFragment::class.java) { it.lobbyMenuQuavoNia }
        val header = DetailHeaderBinding.bind(page)
        until { header.durationText.text.toString().takeIf { it == "Harbour Lights" } }
        header.actionButton.performClick()

        val started = until { shadowOf(lobby).nextStartedActivity }
        assertEquals(DramaInfoActivity::class.java.name, started.component?.className)
        assertEquals("2002", started.getStringExtra("extra_drama_id"))
    }
}
