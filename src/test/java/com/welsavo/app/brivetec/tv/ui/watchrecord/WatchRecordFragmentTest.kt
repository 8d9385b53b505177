/*
 * Signs in the partner member, then creates, saves locally and uploads a watch record for drama
 * 2001 through the repository. After that it opens the lobby's watch-record page and checks both
 * the first card's title and the player activity that the card starts for a result.
 */
package com.welsavo.app.brivetec.tv.ui.watchrecord

import app.ui.binding.LoadingGridBinding
import com.welsavo.app.brivetec.tv.ui.player.v3.TheaterOfficialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.openLobbyPage
import testing.signInPartnerMember
import watchrecord.WatchRecordRepository

/**
 * The lobby's watch history page for the partner login's member m1002, who has watched episode 2
 * of drama 2001 (as the player records it): the page lists it, and choosing it opens the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class WatchRecordFragmentTest : AppTest() {

    @Test
    fun watchedDramaIsListedAndOpensThePlayer() {
        val userId = signInPartnerMember()
        val records = get<WatchRecordRepository>(WatchRecordRepository::class.java)
        // These positional values follow the named order used in WatchNextSynchronizerTest:
        // duration 4000 ms, 3 episodes with 2 available, progress 1500 ms, played at 4000.
        val record = records.createWatchRecord(userId, "2001", "Tea House Days", false, "", 4000L, 3, 2, "Episode 2", 1500L, 4000L)
        records.saveWatchRecordLocally(record)
        // The error callback rethrows what it gets, so a failed upload fails the test.
        records.uploadWatchRecord(record) { throw it }

        val (lobby, _, view) = openLobbyPage(WatchRecordFragment::class.java) { it.footerLayout }
        val page = LoadingGridBinding.bind(view)
        // This retries until the list is shown and has a first child; takeIf gives null before
        // then.
        val card = until { page.watchRecordList.getChildAt(0)?.takeIf { page.watchRecordList.isShown } }
        assertEquals("Tea House Days", texts(card).first { it.isNotEmpty() })
        card.performClick()
        // The card starts the player for a result, so it shows up in the for-result queue, which
        // carries the request code checked below.
        val player = until { shadowOf(lobby).nextStartedActivityForResult }
        assertEquals(TheaterOfficialActivity::class.java.name, player.intent.component?.className)
        assertEquals(5487, player.requestCode)
    }
}
