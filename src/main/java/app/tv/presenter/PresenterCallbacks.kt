package app.tv.presenter

/**
 * Lifecycle hooks default to no-ops, so only bind must be implemented.
 */
interface PresenterCallbacks {
    fun onStart() = Unit
    fun onStop() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onDestroy() = Unit
    fun bind(item: Any?)
}
