package toast

import android.content.Context
import android.widget.Toast

/**
 * Makes a toast with the given text and duration (Toast.LENGTH_SHORT or LENGTH_LONG); the caller
 * shows it.
 */
object ToastMaker {
    fun make(context: Context, text: CharSequence, duration: Int): Toast =
        Toast.makeText(context, text, duration)
}
