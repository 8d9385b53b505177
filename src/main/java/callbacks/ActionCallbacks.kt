package callbacks

/**
 * A set of standard callbacks.
 */
interface ActionCallbacks {
    /**
     * Called on start.
     */
    fun onStart2()

    /**
     * Called on stop.
     */
    fun onStop2()

    /**
     * Called on hide.
     */
    fun onHide()

    /**
     * Called on dismiss. Does nothing by default.
     */
    fun onDismiss() {}

    /**
     * Called on show.
     */
    fun onShow()

    /**
     * Called on release.
     */
    fun onRelease()
}
