package com.welsavo.app.brivetec.tv.ui.player.v3

import android.app.ActivityManager
import android.view.View
import androidx.media3.common.Player
import app.player2.PlayerWrapper
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTest

/**
 * Drama 2001's page lists the stand-in's behind-the-scenes clip in its clips row; choosing it
 * opens the BTS player, which plays the clip's link from the stand-in, and its position advances.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class TheaterBTSActivityTest : AppTest() {

    private val TheaterBTSActivity.player
        get() = TheaterBTSActivity::class.java.getDeclaredField("playerWrapper")
            .apply { isAccessible = true }.get(this) as PlayerWrapper

    @Test
    fun theDramaPagesClipPlays() {
        val page = Robolectric.buildActivity(DramaInfoActivity::class.java,
            DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "2001", "test", null)).setup().get()
        until { card(page.window.decorView, "On set") }.performClick()
        val intent = until { shadowOf(page).nextStartedActivity }
        assertEquals(TheaterBTSActivity::class.java.name, intent.component?.className)
        // The system lists the app's task with the player on top (Robolectric lists no task).
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = intent.component }
        shadowOf(page.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        val activity = Robolectric.buildActivity(TheaterBTSActivity::class.java, intent).setup().get()

        val uri = until { activity.player.currentMediaItem?.localConfiguration?.uri?.path }
        assertEquals("/media/2001/bts/2101.wav", uri)
        until { activity.player.takeIf { it.currentPosition > 0 || it.playbackState == Player.STATE_ENDED } }
    }
}
