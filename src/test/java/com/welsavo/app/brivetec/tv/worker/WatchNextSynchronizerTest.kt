package com.welsavo.app.brivetec.tv.worker

import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.account.AccountRepository
import app.partner.feature.MemberManager
import com.welsavo.app.brivetec.tv.receiver.LauncherWatchNextRow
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
import provider.AccessTokenProvider
import server.StubServer
import watchrecord.WatchRecordRepository
import java.time.Duration

/** The daily sync puts the episode a signed-in member was watching, on any device, on the launcher's watch-next row. */
@RunWith(RobolectricTestRunner::class)
class WatchNextSynchronizerTest {

    @Test
    fun syncFillsTheWatchNextRowFromTheMembersHistory() {
        val row = LauncherWatchNextRow.install()
        val koin = GlobalContext.get()
        // Sign in with a device code; the stand-in has member m1001 approve it.
        val account = koin.get<AccountRepository>()
        val code = account.fetchSubscription().blockingGet()
        account.bindDevice(code.userCode, code.token).blockingGet()
        waitFor { koin.get<MemberManager>().isMemberLoggedIn().takeIf { it } }
        waitFor { koin.get<AccessTokenProvider>().awaitBearerToken().takeIf { it.isNotEmpty() } }
        // Two and a half minutes into episode 2 of Tea House Days, as a player saves it.
        val records = koin.get<WatchRecordRepository>()
        records.uploadWatchRecord(records.createWatchRecord(userId = "m1001", dramaId = "2001",
            dramaName = "Tea House Days", premium = false, thumbUrl = "", duration = 53000L, episodeTotal = 3,
            episodeAvailable = 2, episodeName = "Episode 2", progress = 150_000L, playAt = 600_000L)) {}
        waitFor { records.getWatchHistory("m1001").blockingGet().takeIf { it.isNotEmpty() } }

        val work = OneTimeWorkRequest.from(WatchNextSynchronizer::class.java)
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        workManager.enqueue(work)
        waitFor { workManager.getWorkInfoById(work.id).get()?.state?.takeIf { it.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get()!!.state)
        assertEquals(listOf("2001"), waitFor { row.contentIds().values.toList().takeIf { it.isNotEmpty() } })
    }

    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(50) {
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
