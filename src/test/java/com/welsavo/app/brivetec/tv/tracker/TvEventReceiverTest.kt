package com.welsavo.app.brivetec.tv.tracker

import android.content.Intent
import com.google.gson.JsonObject
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import testing.AppTest

/**
 * What the screens post to the tracker reaches the in-stream events endpoint of the stand-in, each
 * event in its envelope with the fields the screen filled: the launcher's app open, then the page
 * view of the drama the navigator opens, which the Amplitude client uploads as well.
 */
@RunWith(RobolectricTestRunner::class)
class TvEventReceiverTest : AppTest() {

    /** The first event received under [name]. */
    private fun event(name: String): JsonObject = until {
        StubServer.events().map { it.asJsonObject }.firstOrNull { it["event_name"].asString == name }
    }

    @Test
    fun openingTheAppAndADramaSendTheirEvents() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        Robolectric.buildActivity(LobbyActivity::class.java, launch).setup()
        val open = event("AppEntranceEvent")
        assertEquals("", open["data"].asJsonObject["entrance"].asString)
        assertEquals("install", open["data"].asJsonObject["openType"].asString)

        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(DramaInfoActivity::class.java,
            DramaInfoActivity.createIntent(app, "2001", "test", null)).setup()
        val page = event("ContentSourceEvent")["data"].asJsonObject
        assertEquals("2001", page["contentId"].asString)

        // The same page's view goes to Amplitude too, through the client the application loads.
        val viewed = until {
            StubServer.amplitudeEvents().map { it.asJsonObject }
                .firstOrNull { it["event_type"].asString == "Content Detail Page Viewed" }
        }
        assertEquals("2001", viewed["event_properties"].asJsonObject["content_id"].asString)
    }
}
