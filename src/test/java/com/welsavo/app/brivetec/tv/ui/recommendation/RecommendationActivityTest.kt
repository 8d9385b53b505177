@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER") // the repository is internal to the app

package com.welsavo.app.brivetec.tv.ui.recommendation

import android.view.View
import android.view.ViewGroup
import app.brivetec.recommendation.RecommendationRepository
import com.welsavo.app.brivetec.tv.ui.MainTVActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.DramaRepository
import testing.AppTest

/**
 * The recommendation page the lobby opens after a drama's last episode, for the stand-in's
 * trailing recommendation of drama 2001: it lists the recommended dramas under its title, and
 * choosing one opens that drama (MainTVActivity's drama link).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class RecommendationActivityTest : AppTest() {

    @Test
    fun recommendedDramasAreListedAndOneOpens() {
        // The lobby's start copies the server's dramas into the database the recommendation reads.
        get<DramaRepository>(DramaRepository::class.java).syncAllDramas().blockingGet()
        val recommendation = get<RecommendationRepository>(RecommendationRepository::class.java)
            .fetchTrailingRecommendations("drama", "2001").blockingGet()
        val intent = RecommendationActivity.createIntent(RuntimeEnvironment.getApplication(), "2001", recommendation)
        val activity = Robolectric.buildActivity(RecommendationActivity::class.java, intent).setup().get()

        val name = recommendation.dramas.first().dramaName!!
        val card = until { find(activity.window.decorView, name) }
        assertEquals(true, recommendation.title in texts(activity.window.decorView))
        card.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainTVActivity::class.java.name, next.component?.className)
        assertEquals("com.welsavo.app.brivetec.tv.drama_intro", next.action)
    }

    /** The clickable card that shows [title]. */
    private fun find(v: View, title: String): View? = if (v.isClickable && title in texts(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), title) } }
}
