package com.welsavo.app.brivetec.tv.receiver

import android.content.Intent
import android.os.Looper
import app.partner.feature.WatchNextManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.DramaRepository
import server.StubServer
import java.time.Duration

/** A program the user hides from the launcher's watch-next row stays hidden: the app stops offering it. */
@RunWith(RobolectricTestRunner::class)
class TvLauncherReceiverTest {

    @Test
    fun programHiddenOnTheLauncherLeavesTheWatchNextRow() {
        val row = LauncherWatchNextRow.install()
        val koin = GlobalContext.get()
        koin.get<DramaRepository>().syncAllDramas().blockingGet()
        koin.get<WatchNextManager>().updateProgress("2001", 2, "Episode 2", 1000L, 4000L, System.currentTimeMillis() - 1000)
        val programId = waitFor { row.contentIds().entries.firstOrNull { it.value == "2001" }?.key }

        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("android.media.tv.action.WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED")
            .setPackage(app.packageName)
            .putExtra("android.media.tv.extra.WATCH_NEXT_PROGRAM_ID", programId))
        waitFor { row.contentIds().takeIf { it.isEmpty() } }
        assertEquals(emptyMap<Long, String>(), row.contentIds())
    }

    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            Thread.sleep(100)
        }
        return value()!!
    }

    @After
    fun stopApp() = stopKoin()

    companion object {
        @JvmStatic @BeforeClass
        fun startServer() {
            System.setProperty("brivetec.server", StubServer.start(0))
        }

        @JvmStatic @AfterClass
        fun stopServer() = StubServer.stop()
    }
}
