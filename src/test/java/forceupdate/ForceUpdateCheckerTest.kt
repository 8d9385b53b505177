/*
 * Before the class runs, the stub server's data file is copied with forceUpdate.isForceUpdate set
 * to true, the server is pointed at that copy and started, and its returned address goes into
 * brivetec.server. The test then launches the lobby as the TV launcher would and waits for the
 * update dialog. After the class, the server stops and the data property is cleared.
 */
package forceupdate

import android.content.Intent
import com.google.gson.JsonParser
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import testing.AppTest

/** When the stand-in says this version must be updated, a screen's start shows the update dialog, which can't be cancelled. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class ForceUpdateCheckerTest : AppTest() {

    @Test
    fun serverDemandingAnUpdateShowsTheUpdateDialog() {
        // The action and category match a launch from the leanback launcher.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        Robolectric.buildActivity(LobbyActivity::class.java, launch).setup()
        // Of all dialogs shown so far, this takes the first whose views show "Update required".
        val dialog = until { ShadowDialog.getShownDialogs().firstOrNull { texts(it.window!!.decorView).contains("Update required") } }
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
    }

    companion object {
        @JvmStatic @BeforeClass
        fun startServer() {
            // The path is relative, so it resolves against the test run's working directory.
            val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
            data.getAsJsonObject("forceUpdate").addProperty("isForceUpdate", true)
            // The edit goes to a temporary copy that is deleted when the JVM exits, so the shared
            // data file itself stays unchanged.
            val file = File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }
            // The data path is set before StubServer.start, and start's return value becomes the
            // app's server setting.
            System.setProperty("stub.server.data", file.path)
            System.setProperty("brivetec.server", StubServer.start(0))
        }

        @JvmStatic @AfterClass
        fun stopServer() {
            StubServer.stop()
            System.clearProperty("stub.server.data")
        }
    }
}
