package com.welsavo.app.brivetec.tv.ui.lobby

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.binding.BrowseChannelBinding
import androidx.lifecycle.Lifecycle
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.AppTest

/**
 * The app's start, as the README's start command runs it: the Application from the manifest, then
 * LobbyActivity launched as the TV launcher launches it, against the stand-in server; the screen
 * is saved as target/lobby.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class LobbyStartTest : AppTest() {

    @Test
    fun launcherOpensTheLobby() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        val controller = Robolectric.buildActivity(LobbyActivity::class.java, launch).setup()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
        save(controller.get().window.decorView, File("target/lobby.png"))
        // The home page, the lobby's first, shows the stand-in's rows.
        assertTrue(texts(controller.get().window.decorView).contains("Tea House Days"))
        // The side menu's eight entries (in the order of its pages) each show an icon of a colour of its own.
        val menu = BrowseChannelBinding.bind(controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        val icons = (0 until 8).map { ((menu.browseLayout.getChildAt(it) as ViewGroup).getChildAt(0) as ImageView).drawable }
        assertEquals(8, icons.map { (it as GradientDrawable).color!!.defaultColor }.distinct().size)
    }

    private fun save(view: View, file: File) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1920, 1080)
        val bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
