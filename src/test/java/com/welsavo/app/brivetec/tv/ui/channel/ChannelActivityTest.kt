package com.welsavo.app.brivetec.tv.ui.channel

import android.view.View
import android.view.ViewGroup
import app.channels.mapping.ContentRepository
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
 * A channel's page, opened as the navigator opens it for a channel of the stand-in's list (from
 * the home or search channel rows): it shows the channel's rows, and choosing a drama opens its
 * page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class ChannelActivityTest : AppTest() {

    @Test
    fun channelRowsShowItsDramasAndOpenOne() {
        val channel = get<ContentRepository>(ContentRepository::class.java).getItems().blockingGet().first { it.name == "Drama" }
        val intent = ChannelActivity.createIntent(RuntimeEnvironment.getApplication(), channel)
        val activity = Robolectric.buildActivity(ChannelActivity::class.java, intent).setup().get()

        val card = until { find(activity.window.decorView, "Noodle Brothers") }
        assertEquals(true, "All dramas" in texts(activity.window.decorView))
        card.performClick()
        assertEquals(DramaInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** The clickable card that shows [title]. */
    private fun find(v: View, title: String): View? = if (v.isClickable && title in texts(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), title) } }
}
