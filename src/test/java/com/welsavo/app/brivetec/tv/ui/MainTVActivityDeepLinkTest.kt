/*
 * Follows an episode deep link through two activity starts on a 960 by 540 dp xhdpi television
 * configuration. MainTVActivity, built with the view intent, starts LobbyActivity. The lobby,
 * built with that forwarded intent, starts DramaInfoActivity with drama 2002 and a StartPlaybackOp
 * for episode 1. Each step reads the next started intent from the Robolectric shadow instead of
 * launching the activity.
 */
package com.welsavo.app.brivetec.tv.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.start.StartPlaybackOp
import testing.AppTest

/** A link to an episode, as the TV's watch-next row opens it, leads through the lobby to the drama's page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class MainTVActivityDeepLinkTest : AppTest() {

    @Test
    fun episodeLinkOpensTheDramaPageReadyToPlayThatEpisode() {
        val link = Intent(Intent.ACTION_VIEW,
            Uri.parse("content://com.welsavo.app.brivetec.tv/drama/2002/eps/1?referrer_entrance=Watch_next"))
        val main = Robolectric.buildActivity(MainTVActivity::class.java, link).setup().get()
        val toLobby = shadowOf(main).nextStartedActivity
        assertEquals(LobbyActivity::class.java.name, toLobby.component?.className)

        val lobby = Robolectric.buildActivity(LobbyActivity::class.java, toLobby).setup().get()
        // Idles the main looper so that anything the lobby posted during setup runs before its
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val toInfo = shadowOf(lobby).nextStartedActivity
        assertEquals(DramaInfoActivity::class.java.name, toInfo.component?.className)
        assertEquals("2002", toInfo.getStringExtra("extra_drama_id"))
        // The playback op travels as a Serializable extra, and episode 1 comes from the eps
        // segment of the link.
        val op = toInfo.getSerializableExtra("extra_start_playback_op") as StartPlaybackOp
        assertEquals(1, op.episodeId)
    }
}
