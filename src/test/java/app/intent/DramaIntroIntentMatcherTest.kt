/*
 * Checks DramaIntroIntentMatcher against view intents: a matched episode link hands the
 * drama-intro route and a Bundle to the callback given at construction, and a link whose episode
 * or behind-the-scenes segment is not a number is refused without calling it. The route and args
 * fields hold what the last callback received, so a null route means no call was made.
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
class DramaIntroIntentMatcherTest {

    private var route: String? = null
    private var args: Bundle? = null
    /**
     * The callback only records its arguments; JUnit builds a new test instance for each test, so
     * route and args start null in each one.
     */
    private val matcher = DramaIntroIntentMatcher { name, bundle -> route = name; args = bundle }

    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Test
    fun episodeLinkKeepsAnEncodedAmpersandInItsReferrer() {
        // The %26 must decode to a single & inside the value rather than split the query into a
        // second parameter, which is why the referrer reads Tea&Talk.
        assertTrue(matcher.matches(view("content://com.welsavo.app.brivetec.tv/drama/2002/eps/1?referrer_entrance=Tea%26Talk")))
        assertEquals("com.welsavo.app.brivetec.tv.drama_intro", route)
        assertEquals(1, args!!.getInt("com.welsavo.app.brivetec.tv.extra_episode_id"))
        assertEquals("Tea&Talk", args!!.getString("com.welsavo.app.brivetec.tv.extra_referrer"))
    }

    @Test
    fun episodeOrBehindTheScenesLinkWithoutANumberIsNotHandled() {
        assertFalse(matcher.matches(view("content://com.welsavo.app.brivetec.tv/drama/2002/eps/first")))
        assertFalse(matcher.matches(view("https://www.streaming.example/drama/2002/behind/first")))
        assertNull(route)
    }
}
