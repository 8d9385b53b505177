package com.welsavo.app.brivetec.tv.ui.home

import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import com.welsavo.app.brivetec.tv.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppTest
import testing.launchLobby

/** The home page's intro shows the row item the viewer selects: a drama, then a FAST channel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class HomeIntroTest : AppTest() {

    @Test
    fun selectingARowItemShowsItInTheIntro() {
        val (lobby, _) = launchLobby()
        val home = lobby.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        val rows = home.findViewById<VerticalGridView>(R.id.fragment_page_grid_list)!!
        val intro = home.findViewById<View>(R.id.intro_layer)!!
        fun select(shown: String) {
            for (i in 0 until until { rows.adapter?.itemCount?.takeIf { it > 1 } }) {
                rows.selectedPosition = i
                val row = until { rows.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<HorizontalGridView>(R.id.row_content) }
                val item = (0 until row.childCount).indexOfFirst { texts(row.getChildAt(it)).any { t -> shown in t } }
                if (item >= 0) return run { row.selectedPosition = row.getChildAdapterPosition(row.getChildAt(item)) }
            }
        }
        select("Harbour Lights")
        until { texts(intro).takeIf { "A detective returns to the port town she left." in it } }
        // The FAST row's card shows the channel's current programme (episode 1 or 2, by the clock);
        // the intro names the channel.
        select("Tea House Days Episode")
        until { texts(intro).takeIf { "Non-stop Tea House" in it } }
    }
}
