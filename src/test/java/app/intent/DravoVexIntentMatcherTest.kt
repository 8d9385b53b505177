/*
 * Checks DravoVexIntentMatcher on fast-channel links. A view intent to the web host's fast_channel
 * path with one id segment is routed to the fast route, with the channel id and referrer extras.
 * Another host, an extra path segment or a non-view action is refused, and the callback never
 * runs.
 */
package app.intent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DravoVexIntentMatcherTest {

    private var route: String? = null
    private var args: Bundle? = null
    private val matcher = DravoVexIntentMatcher { name, bundle -> route = name; args = bundle }

    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Test
    fun fastChannelLinkOpensTheChannelWithItsReferrer() {
        assertTrue(matcher.matches(view("https://www.streaming.example/fast_channel/news-24?referrer_entrance=Banner")))
        assertEquals("com.welsavo.app.brivetec.tv.fast", route)
        assertEquals("news-24", args!!.getString("com.welsavo.app.brivetec.tv.extra_fast_id"))
        assertEquals("Banner", args!!.getString("com.welsavo.app.brivetec.tv.extra_referrer"))
        // With no source in the link, the Bundle has no source key at all, not an empty value
        // under it.
        assertFalse(args!!.containsKey("com.welsavo.app.brivetec.tv.extra_source"))
    }

    @Test
    fun anEncodedAmpersandStaysInTheReferrer() {
        assertTrue(matcher.matches(view("https://www.streaming.example/fast_channel/news-24?referrer_entrance=Tea%26Talk")))
        assertEquals("Tea&Talk", args!!.getString("com.welsavo.app.brivetec.tv.extra_referrer"))
    }

    @Test
    fun otherHostsPathsAndActionsAreNotHandled() {
        assertFalse(matcher.matches(view("https://elsewhere.example/fast_channel/news-24")))
        // There are two segments after fast_channel here, a and b, so the link is refused.
        assertFalse(matcher.matches(view("content://com.welsavo.app.brivetec.tv/fast_channel/a/b")))
        // This has a one-segment path but the action is ACTION_MAIN, and a non-view action is
        // expected to be refused.
        assertFalse(matcher.matches(Intent(Intent.ACTION_MAIN, Uri.parse("content://com.welsavo.app.brivetec.tv/fast_channel/a"))))
        // Route stays null only if none of the three calls above reached the callback.
        assertNull(route)
    }
}
