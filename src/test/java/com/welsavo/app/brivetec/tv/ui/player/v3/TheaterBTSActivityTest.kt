package com.welsavo.app.brivetec.tv.ui.player.v3

import android.app.Activity
import android.app.ActivityManager
import androidx.media3.common.Player
import app.player.playable.PluginForwardingPlayerListener
import app.player2.PlayerWrapper
import drama.model.BtsDetail
import drama.model.BtsInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTest

/**
 * A drama page's behind-the-scenes row opens the clip picked from its list (as
 * ActivityNavigator.showRecommendations builds the intent): the player plays that clip's link from
 * the stand-in, and its position advances.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class TheaterBTSActivityTest : AppTest() {

    private val TheaterBTSActivity.player
        get() = TheaterBTSActivity::class.java.getDeclaredField("playerWrapper")
            .apply { isAccessible = true }.get(this) as PlayerWrapper

    @Test
    fun thePickedClipPlays() {
        val base = System.getProperty("brivetec.server")
        val clips = (1..2).map { n ->
            BtsInfo(100 + n, "On set $n", "bts", "clip", listOf(BtsDetail("$base/img/poster/2001.png", "$base/media/2001/$n.wav", 1)))
        }
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = TheaterBTSActivity.createIntent(page, "2001", 1, clips, 1)
        // The system lists the app's task with the player on top (Robolectric lists no task).
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = intent.component }
        shadowOf(page.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        val activity = Robolectric.buildActivity(TheaterBTSActivity::class.java, intent).setup().get()

        val uri = until { activity.player.currentMediaItem?.localConfiguration?.uri?.path }
        assertEquals("/media/2001/2.wav", uri)
        until { activity.player.takeIf { it.currentPosition > 0 || it.playbackState == Player.STATE_ENDED } }
    }
}
