package com.welsavo.app.brivetec.tv.ui.player.v3

import android.app.ActivityManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.account.AccountRepository
import app.partner.feature.MemberManager
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provider.AccessTokenProvider
import server.StubServer
import testing.AppTest
import watchrecord.WatchRecordRepository

/**
 * A signed-in member presses watch on a drama's page: the page routes to the v3 player, which
 * streams episode 1 from the stand-in (after a pre-roll break with no ad), keeps its progress in
 * the watch history, reports the start to the events endpoint, and at its end goes on to episode
 * 2; back then closes the player.
 */
@RunWith(RobolectricTestRunner::class)
class TheaterOfficialActivityTest : AppTest() {

    private fun View.buttons(): List<Button> = when (this) {
        is Button -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).buttons() }
        else -> emptyList()
    }

    private fun paths() = StubServer.requests().map { it.get("path").asString }

    /** The intent the drama page starts when the signed-in member presses watch. */
    private fun watchFromDramaPage(dramaId: String): Intent {
        get<AccountRepository>(AccountRepository::class.java).registerDevice("", "", "", "", "", "", "").blockingGet()
        val members = get<MemberManager>(MemberManager::class.java)
        val tokens = get<AccessTokenProvider>(AccessTokenProvider::class.java)
        until { (members.isMemberLoggedIn() && tokens.getAccessToken().isNotEmpty()).takeIf { it } }
        val page = Robolectric.buildActivity(DramaInfoActivity::class.java,
            DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), dramaId, "test", null)).setup().get()
        return until {
            page.window.decorView.buttons().firstOrNull()?.performClick()
            shadowOf(page).nextStartedActivity
        }
    }

    @Test
    fun anEpisodePickedOnTheDramaPagePlaysSavesItsProgressAndMovesOnToTheNext() {
        val intent = watchFromDramaPage("2001")
        assertEquals(TheaterOfficialActivity::class.java.name, intent.component?.className)
        // The system reports the started player as the top activity.
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = intent.component }))
        val player = Robolectric.buildActivity(TheaterOfficialActivity::class.java, intent).setup().get()

        until { paths().takeIf { "/media/2001/2.wav" in it } }
        val paths = paths()
        assertTrue(paths.toString(), paths.indexOf("/media/2001/1.wav") < paths.indexOf("/v1/playbackAuth"))
        assertTrue(paths.toString(), paths.indexOf("/user/watchHistory") < paths.indexOf("/media/2001/2.wav"))
        val userId = get<MemberManager>(MemberManager::class.java).getProfile().id
        val records = get<WatchRecordRepository>(WatchRecordRepository::class.java)
            .getLocalWatchRecords(userId, "2001").blockingGet()
        assertTrue(records.map { it.episodeAvailable }.toString(), records.any { it.episodeAvailable >= 1 })
        // Starting playback was reported to the in-stream events endpoint.
        assertTrue(StubServer.events().any { "\"contentId\":\"2001\"" in it.toString() && "ClickPlay" in it.toString() })

        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isFinishing)
    }
}
