/*
 * Defines lifecycle hooks with no-op defaults, plus a bind that implementers must provide.
 */
package app.tv.presenter

interface PresenterCallbacks {
    fun onTabStart() = Unit
    fun onTabStop() = Unit
    fun onResume2() = Unit
    fun onPause2() = Unit
    fun onTabShown() = Unit
    fun bind(item: Any)
}
