/*
 * Walks from a channel page through its "All" filter row to the filter page, and from there to a
 * drama's page. Each hop checks the recorded intent's target class. The next page is then built
 * from that same intent, so it receives whatever extras the previous page put in. A local find
 * helper picks clickable cards by the text they show.
 */
package com.welsavo.app.brivetec.tv.ui.filter

import android.view.View
import android.view.ViewGroup
import app.channels.mapping.ContentRepository
import com.welsavo.app.brivetec.tv.ui.channel.ChannelActivity
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTest

/**
 * The filter page, opened from a channel's filter row ("All"): it lists the stand-in's dramas of
 * the channel's filter, and choosing one opens its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class FilterActivityTest : AppTest() {

    @Test
    fun channelFilterListsTheDramasAndOpensOne() {
        // blockingGet waits for the repository's answer; first throws if no channel is named
        // "Drama".
        val channel = get<ContentRepository>(ContentRepository::class.java).getItems().blockingGet().first { it.name == "Drama" }
        val intent = ChannelActivity.createIntent(RuntimeEnvironment.getApplication(), channel)
        val channelPage = Robolectric.buildActivity(ChannelActivity::class.java, intent).setup().get()
        // find searches depth first and returns the outermost clickable view whose texts contain
        // "All", so an enclosing card wins over its inner views.
        until { find(channelPage.window.decorView, "All") }.performClick()
        val filterIntent = shadowOf(channelPage).nextStartedActivity
        assertEquals(FilterActivity::class.java.name, filterIntent.component?.className)

        // The filter page is built from the channel page's own intent, so it opens on that
        // channel's filter.
        val filter = Robolectric.buildActivity(FilterActivity::class.java, filterIntent).setup().get()
        // the grid may show the first cards before the rest are bound
        val card = try {
            // The wait ends only when "Tea House Days" and "Noodle Brothers" also show, not just
            // the "Harbour Lights" card. If time runs out, until's AssertionError is rethrown with
            // the page's texts, to show what was listed.
            until { find(filter.window.decorView, "Harbour Lights")
                ?.takeIf { texts(filter.window.decorView).containsAll(listOf("Tea House Days", "Noodle Brothers")) } }
        } catch (e: AssertionError) { throw AssertionError("the filter page shows ${texts(filter.window.decorView)}", e) }
        card.performClick()
        assertEquals(DramaInfoActivity::class.java.name, shadowOf(filter).nextStartedActivity.component?.className)
    }

    /** The clickable card that shows [title]. */
    private fun find(v: View, title: String): View? = if (v.isClickable && title in texts(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), title) } }
}
