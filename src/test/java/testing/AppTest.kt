package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.Duration

/**
 * What every app test shares: the stand-in server started for the class (every base URL points at
 * it), Koin stopped after each test (the Application starts it again), and a poll that runs the
 * main looper while background work answers.
 */
abstract class AppTest {

    @After
    fun stopApp() = stopKoin()

    /**
     * Runs the main looper (its clock too) until [poll] gives a value; fails once 150 polls (15 s of the
     * looper's clock) have run and 15 s of wall time have passed, so a wait for real-time playback gets
     * as long on a quick machine as on a slow one.
     */
    protected fun <T> until(poll: () -> T?): T {
        val end = System.nanoTime() + 15_000_000_000
        var polls = 0
        while (polls++ < 150 || System.nanoTime() < end) {
            poll()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        return poll() ?: throw AssertionError("no answer")
    }

    /** Every text shown under [v], in layout order. */
    protected fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The card of a row (a horizontal grid's child) under [v] that shows [text]. */
    protected fun card(v: View, text: String): View? = when {
        v.parent is HorizontalGridView && text in texts(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { card(v.getChildAt(it), text) }
        else -> null
    }

    companion object {
        @JvmStatic @BeforeClass
        fun startServer() {
            System.setProperty("brivetec.server", StubServer.start(0))
        }

        @JvmStatic @AfterClass
        fun stopServer() = StubServer.stop()
    }
}
