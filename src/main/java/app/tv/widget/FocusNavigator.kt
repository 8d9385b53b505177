package app.tv.widget

import android.view.View

/**
 * Interface for different ways to find the next focus view.
 */
internal fun interface FocusNavigator {
    /**
     * Find the next focus view of the provided focused view in the specified direction.
     * @return The next focus view in the specified direction, or null if the next focus view cannot
     *     be found.
     */
    fun findNextFocus(focused: View?, direction: Int): View?
}
