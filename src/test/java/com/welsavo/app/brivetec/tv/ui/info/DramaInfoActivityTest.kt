package com.welsavo.app.brivetec.tv.ui.info

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DramaInfoActivityTest {

    @Test
    fun aDramaPageShowsTheDramaFromTheServer() {
        val intent = DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "2001", "test", null)
        val activity = Robolectric.buildActivity(DramaInfoActivity::class.java, intent).setup().get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
        }
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.window.decorView)
        assertTrue(texts.toString(), texts.any { it.contains("Tea House Days") })
    }

    companion object {
        @JvmStatic @BeforeClass
        fun startServer() {
            System.setProperty("brivetec.server", StubServer.start(0))
        }

        @JvmStatic @AfterClass
        fun stopServer() = StubServer.stop()
    }
}
