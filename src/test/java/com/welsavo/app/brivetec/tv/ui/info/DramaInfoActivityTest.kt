package com.welsavo.app.brivetec.tv.ui.info

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.welsavo.app.brivetec.tv.ui.login.LoginActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.Duration

/** The page's buttons in layout order: watch, then favourite. */
private fun View.buttons(): List<Button> = when (this) {
    is Button -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).buttons() }
    else -> emptyList()
}

@RunWith(RobolectricTestRunner::class)
class DramaInfoActivityTest {

    private fun open(dramaId: String): DramaInfoActivity {
        val intent = DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), dramaId, "test", null)
        val activity = Robolectric.buildActivity(DramaInfoActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(50)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aDramaPageShowsTheServersDramaAndWatchingAsAGuestAsksForTheLogin() {
        val activity = open("2001")
        val texts = texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.any { it.contains("Tea House Days") })
        activity.window.decorView.buttons().first().performClick()
        settle()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    // Each test's Application starts Koin again, as a new process would.
    @After
    fun stopTheApp() = stopKoin()

    companion object {
        @JvmStatic @BeforeClass
        fun startServer() {
            System.setProperty("brivetec.server", StubServer.start(0))
        }

        @JvmStatic @AfterClass
        fun stopServer() = StubServer.stop()
    }
}
