/*
 * Drives a signed-in member from a drama's page into TheaterOfficialActivity with MediaDrm
 * shadowed, waits for the player's error text, then checks what StubServer recorded. It expects
 * exactly one licence request, carrying the key id and type named by the shadow's request and the
 * same Authorization header as the episode part fetch. It also expects a single request to
 * /dramas/dinosaurKeeper. The AAC codec and the running-task list are set up before the activity
 * is built, so they are in place when it starts.
 */
package app.player.source

import android.app.ActivityManager
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaDrm
import android.media.MediaFormat
import android.view.View
import android.widget.TextView
import com.welsavo.app.brivetec.tv.ui.player.v3.TheaterOfficialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.util.ReflectionHelpers
import server.StubServer
import testing.AppTest
import testing.watchFromDramaPage
import testing.signInPartnerMember
import java.util.Base64

/**
 * A member plays a drama whose stream is ClearKey-protected: the player asks the key delivery
 * host for the key the manifest names, the stand-in refuses, and the player shows its error bar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DramaMediaSourceLicenceTest.ClearKeyCdm::class])
class DramaMediaSourceLicenceTest : AppTest() {

    /** The platform's ClearKey CDM, as far as a licence request goes: its request names the pssh's first key id. */
    @Implements(MediaDrm::class)
    class ClearKeyCdm {
        /**
         * Session open, key response and property reads return fixed values, so the native DRM
         * layer is never reached.
         */
        @Implementation protected fun openSessionNative(level: Int) = byteArrayOf(1)
        @Implementation protected fun provideKeyResponse(scope: ByteArray, response: ByteArray): ByteArray? = null
        @Implementation protected fun getPropertyString(name: String) = ""

        @Implementation
        protected fun getKeyRequest(scope: ByteArray, init: ByteArray, mime: String?, type: Int, params: HashMap<String, String>?): MediaDrm.KeyRequest {
            // In a version 1 pssh box, the 4-byte size, 4-byte type, 4-byte version and flags,
            // 16-byte system id and 4-byte key id count take 32 bytes, so bytes 32 until 48 are
            // the first 16-byte key id. It is base64url-encoded without padding, the form ClearKey
            // requests use.
            val kid = Base64.getUrlEncoder().withoutPadding().encodeToString(init.copyOfRange(32, 48))
            // The KeyRequest is built by reflection and its data field is filled with the JSON
            // request body, which lists that key id with type temporary.
            return ReflectionHelpers.callConstructor(MediaDrm.KeyRequest::class.java).also {
                ReflectionHelpers.setField(it, "mData", """{"kids":["$kid"],"type":"temporary"}""".toByteArray())
                ReflectionHelpers.setField(it, "mDefaultUrl", "")
            }
        }
    }

    @Test
    fun aRefusedLicenceEndsInThePlayersErrorBar() {
        // The TV's AAC decoder.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.aac.decoder").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1))
                .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AACObjectLC })).build()).build())
        signInPartnerMember()
        val intent = watchFromDramaPage("2007")
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = intent.component }))
        val player = Robolectric.buildActivity(TheaterOfficialActivity::class.java, intent).setup().get()

        // Waits for a shown view whose text contains the error code. findViewsWithText matches on
        // contained text, and isShown skips copies that are not on screen.
        val error = until {
            ArrayList<View>().also { player.window.decorView.findViewsWithText(it, "Error code 80004", View.FIND_VIEWS_WITH_TEXT) }
                .firstOrNull { it.isShown }
        }
        // One licence request reached the key delivery host, for the manifest's key, with the bearer token the part was fetched with.
        val asked = StubServer.licenceRequests().single()
        // The key id must equal the one the shadow took from the manifest's pssh, and the type
        // must come through as temporary.
        assertEquals(listOf("bx4tPEtaSXiGlaSzwtHg-Q", "temporary"), listOf(asked["keyId"].asString, asked["keyType"].asString))
        // The latest request for episode 1's part must carry the same Authorization header as the
        // licence request.
        val part = StubServer.requests().last { it["path"].asString == "/v2/dramas/2007/eps/1/part" }
        assertEquals(part["authorization"].asString, asked["authorization"].asString)
        // Exactly one request to this path must have been recorded by the time the error shows.
        assertEquals(1, StubServer.requests().count { it["path"].asString == "/dramas/dinosaurKeeper" })
        // The error bar's text begins with the code in parentheses.
        assertTrue((error as TextView).text.startsWith("(Error code 80004)"))
    }
}
