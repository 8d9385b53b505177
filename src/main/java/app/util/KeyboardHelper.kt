/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager, and does
 * nothing when the view is null.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardHelper {
    companion object {
        private fun getInputMethodManager(context: Context): InputMethodManager {
            return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

        fun hideKeyboard(view: View?) {
            if (view != null) {
                val context = view.context
                val inputMethodManager = getInputMethodManager(context)

                // Hiding is keyed to the view's window token, with no flags.
                inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        fun showKeyboard(view: View?) {
            // The keyboard is requested only when the view takes focus. SHOW_IMPLICIT marks the
            // request as implicit, so the system may decline it.
            if (view != null && view.requestFocus()) {
                val context = view.context
                val inputMethodManager = getInputMethodManager(context)

                inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
