/*
 * Installs LauncherWatchNextRow, syncs the dramas and has WatchNextManager record progress for
 * drama 2001, then waits for its row. It then broadcasts the launcher's browsable-disabled intent
 * with that row's id to the app's package, and waits until the row table is empty.
 */
package com.welsavo.app.brivetec.tv.receiver

import android.content.Intent
import app.partner.feature.WatchNextManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.DramaRepository
import testing.AppTest

/** A program the user hides from the launcher's watch-next row stays hidden: the app stops offering it. */
@RunWith(RobolectricTestRunner::class)
class TvLauncherReceiverTest : AppTest() {

    @Test
    fun programHiddenOnTheLauncherLeavesTheWatchNextRow() {
        val row = LauncherWatchNextRow.install()
        val koin = GlobalContext.get()
        koin.get<DramaRepository>().syncAllDramas().blockingGet()
        // Episode 2 of drama 2001, at progress 1000 of 4000.
        koin.get<WatchNextManager>().updateProgress("2001", 2, "Episode 2", 1000L, 4000L, System.currentTimeMillis() - 1000)
        // The row id as LauncherWatchNextRow assigned it; the broadcast needs it as the program
        // id.
        val programId = until { row.contentIds().entries.firstOrNull { it.value == "2001" }?.key }

        val app = RuntimeEnvironment.getApplication()
        // setPackage makes the broadcast explicit to this app, so the app's own receiver gets it.
        app.sendBroadcast(Intent("android.media.tv.action.WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED")
            .setPackage(app.packageName)
            .putExtra("android.media.tv.extra.WATCH_NEXT_PROGRAM_ID", programId))
        // The lambda gives null while any row remains, so this waits for the deletion.
        until { row.contentIds().takeIf { it.isEmpty() } }
        assertEquals(emptyMap<Long, String>(), row.contentIds())
    }
}
