/*
 * Opens drama 2001's page both as a guest and as a signed-in member. The guest's first button
 * leads to the login. A member's pick of "Episode 2" starts a player whose extras name the drama
 * and the episode. Both tests go through open, which waits for the drama's title before acting.
 */
package com.welsavo.app.brivetec.tv.ui.info

import android.view.View
import com.welsavo.app.brivetec.tv.ui.login.LoginActivity
import com.welsavo.app.brivetec.tv.ui.player.v2.TheaterActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.TheaterOfficialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.buttons
import testing.signInPartnerMember

/**
 * A drama's page as the navigator opens it, showing the stand-in's drama 2001: a guest who
 * presses watch is sent to the login; a member who picks an episode gets the player on that
 * episode.
 */
@RunWith(RobolectricTestRunner::class)
class DramaInfoActivityTest : AppTest() {

    /**
     * Passes "test" and null as the last two intent arguments. It returns only once the page's
     * texts include "Tea House Days", so it suits only ids whose page shows that title.
     */
    private fun open(dramaId: String): DramaInfoActivity {
        val intent = DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), dramaId, "test", null)
        val activity = Robolectric.buildActivity(DramaInfoActivity::class.java, intent).setup().get()
        until { texts(activity.window.decorView).takeIf { "Tea House Days" in it } }
        return activity
    }

    @Test
    fun watchingAsAGuestAsksForTheLogin() {
        val activity = open("2001")
        // The first view returned by buttons() is taken as the watch button; changing the order of
        // the page's buttons changes what this clicks.
        activity.window.decorView.buttons().first().performClick()
        assertEquals(LoginActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component?.className)
    }

    @Test
    fun aMembersEpisodePickOpensThePlayerOnIt() {
        signInPartnerMember()
        val activity = open("2001")
        // Waits until the episode list has bound the "Episode 2" card before clicking it.
        until { card(activity.window.decorView, "Episode 2") }!!.performClick()
        val player = until { shadowOf(activity).nextStartedActivity }
        // Either player activity is accepted.
        assertTrue(player.component?.className in setOf(TheaterActivity::class.java.name, TheaterOfficialActivity::class.java.name))
        // These extra keys must match, letter for letter, the ones the page writes.
        assertEquals("2001", player.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_ID"))
        assertEquals("Episode 2", player.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_NAME"))
    }
}
