package testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import server.StubServer

/**
 * What every app test shares: the stand-in server started for the class (every base URL points at
 * it), Koin stopped after each test (the Application starts it again), and a poll that runs the
 * main looper while background work answers.
 */
abstract class AppTest {

    @After
    fun stopApp() = stopKoin()

    /** Runs the main looper (its clock too) until [poll] gives a value, as testing.poll does. */
    protected fun <T> until(poll: () -> T?): T = testing.poll(poll)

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
