/*
 * Follows one member from the lobby through a drama page and the v2 player to the recommendation
 * screen. Each activity is built by hand with Robolectric, and each hand-off is the intent that
 * the previous activity started, taken from its shadow. The page's controller drives its
 * lifecycle, so the page pauses while the player runs and restarts before the result arrives. The
 * test ends on the intent that the chosen card starts.
 */
package com.welsavo.app.brivetec.tv.ui.player.v2

import android.app.ActivityManager
import android.view.View
import android.view.ViewGroup
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welsavo.app.brivetec.tv.ui.MainTVActivity
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.recommendation.RecommendationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTest
import testing.RealTimeAudioTrack
import testing.launchLobby
import testing.signInPartnerMember

/**
 * With remote config turning the v3 player off, a member plays drama 2001's last episode from its
 * page to the end; back on the page (restarted, then given the player's result, as Android does),
 * the stand-in's trailing recommendation opens, and choosing a card opens that drama.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class TheaterRecommendationTest : AppTest() {

    /** The clickable view showing [text]. */
    private fun find(v: View, text: String): View? = if (v.isClickable && text in texts(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test
    fun theLastEpisodesEndOpensTheTrailingRecommendation() {
        val set = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("player_v3_maximum_unsupported_version_code_atv" to 165L))
        until { set.isComplete.takeIf { it } }
        signInPartnerMember()
        launchLobby() // its start copies the server's dramas, which a recommendation lists, into the database
        val page = Robolectric.buildActivity(DramaInfoActivity::class.java,
            DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "2001", "test", null)).setup()
        // find checks a view before its children, depth first, so a clickable row holding the text
        // is returned rather than its inner label; until retries while find gives null.
        until { find(page.get().window.decorView, "Episode 3") }.performClick()
        val request = until { shadowOf(page.get()).nextStartedActivity }
        assertEquals(TheaterActivity::class.java.name, request.component?.className)
        // The page leaves the foreground while the player runs, as it would under the player's
        // window.
        page.pause().stop()
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = request.component }))
        val player = Robolectric.buildActivity(TheaterActivity::class.java, request).setup()
        // Waits for the player to finish on its own; nothing here presses back.
        until { player.get().takeIf { it.isFinishing } }
        player.pause().stop().destroy()

        page.restart()
        // The result code and intent are the ones the player set before finishing; passing request
        // lets the shadow match them to the request the page started.
        shadowOf(page.get()).receiveResult(request, shadowOf(player.get()).resultCode, shadowOf(player.get()).resultIntent)
        page.resume()
        // After the result and the resume, the page's next started activity must be the
        // recommendation screen.
        val shown = until { shadowOf(page.get()).nextStartedActivity }
        assertEquals(RecommendationActivity::class.java.name, shown.component?.className)
        val recommendation = Robolectric.buildActivity(RecommendationActivity::class.java, shown).setup().get()
        until { find(recommendation.window.decorView, "Harbour Lights") }.performClick()
        // After the card is clicked, the screen must show Up next; this is checked before the
        // started intent is read.
        assertTrue("Up next" in texts(recommendation.window.decorView))
        val drama = shadowOf(recommendation).nextStartedActivity
        assertEquals(MainTVActivity::class.java.name, drama.component?.className)
        // Only the prefix of the content URI, up to the drama id, is checked, so any query or
        // further path is ignored.
        assertTrue(drama.dataString!!.startsWith("content://com.welsavo.app.brivetec.tv/drama/2002"))
    }
}
