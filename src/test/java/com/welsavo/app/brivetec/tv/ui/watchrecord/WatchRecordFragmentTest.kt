package com.welsavo.app.brivetec.tv.ui.watchrecord

import android.content.Intent
import android.view.ViewGroup
import app.account.AccountRepository
import app.partner.feature.MemberManager
import app.ui.binding.BrowseChannelBinding
import app.ui.binding.LoadingGridBinding
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.TheaterOfficialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import testing.AppTest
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
        val userId = get<AccountRepository>(AccountRepository::class.java)
            .registerDevice("", "", "", "", "", "", "").blockingGet().id
        until { get<MemberManager>(MemberManager::class.java).isMemberLoggedIn().takeIf { it } }
        val records = get<WatchRecordRepository>(WatchRecordRepository::class.java)
        val record = records.createWatchRecord(userId, "2001", "Tea House Days", false, "", 4000L, 3, 2, "Episode 2", 1500L, 4000L)
        records.saveWatchRecordLocally(record)
        records.uploadWatchRecord(record) { throw it }

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        val lobby = Robolectric.buildActivity(LobbyActivity::class.java, launch).setup().get()
        val menu = BrowseChannelBinding.bind(lobby.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        until { menu.lobbyRoot.isShown.takeIf { it } }
        menu.browseLayout.requestFocus() // the side menu opens on its current page, home
        menu.footerLayout.requestFocus()
        val page = LoadingGridBinding.bind(until {
            lobby.supportFragmentManager.findFragmentByTag(WatchRecordFragment::class.java.simpleName)?.view?.takeIf { it.isShown }
        })
        val card = until { page.watchRecordList.getChildAt(0)?.takeIf { page.watchRecordList.isShown } }
        assertEquals("Tea House Days", texts(card).first { it.isNotEmpty() })
        card.performClick()
        val player = until { shadowOf(lobby).nextStartedActivityForResult }
        assertEquals(TheaterOfficialActivity::class.java.name, player.intent.component?.className)
        assertEquals(5487, player.requestCode)
    }
}
