package com.welsavo.app.brivetec.tv.worker

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.account.AccountRepository
import app.partner.feature.MemberManager
import com.welsavo.app.brivetec.tv.receiver.LauncherWatchNextRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.AccessTokenProvider
import testing.AppTest
import watchrecord.WatchRecordRepository

/** The daily sync puts the episode a signed-in member was watching, on any device, on the launcher's watch-next row. */
@RunWith(RobolectricTestRunner::class)
class WatchNextSynchronizerTest : AppTest() {

    @Test
    fun syncFillsTheWatchNextRowFromTheMembersHistory() {
        val row = LauncherWatchNextRow.install()
        val koin = GlobalContext.get()
        // Sign in with a device code; the stand-in has member m1001 approve it.
        val account = koin.get<AccountRepository>()
        val code = account.deviceLogin().blockingGet()
        account.bindDevice(code.userCode, code.token).blockingGet()
        until { koin.get<MemberManager>().isMemberLoggedIn().takeIf { it } }
        until { koin.get<AccessTokenProvider>().awaitBearerToken().takeIf { it.isNotEmpty() } }
        // Two and a half minutes into episode 2 of Tea House Days, as a player saves it.
        val records = koin.get<WatchRecordRepository>()
        records.uploadWatchRecord(records.createWatchRecord(userId = "m1001", dramaId = "2001",
            dramaName = "Tea House Days", premium = false, thumbUrl = "", duration = 53000L, episodeTotal = 3,
            episodeAvailable = 2, episodeName = "Episode 2", progress = 150_000L, playAt = 600_000L)) {}
        until { records.getWatchHistory("m1001").blockingGet().takeIf { it.isNotEmpty() } }

        val work = OneTimeWorkRequest.from(WatchNextSynchronizer::class.java)
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        workManager.enqueue(work)
        until { workManager.getWorkInfoById(work.id).get()?.state?.takeIf { it.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get()!!.state)
        assertEquals(listOf("2001"), until { row.contentIds().values.toList().takeIf { it.isNotEmpty() } })
    }
}
