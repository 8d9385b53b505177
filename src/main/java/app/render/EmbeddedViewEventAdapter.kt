package app.render

/**
 * Forwards embedded view events to [EmbeddedViewHandler.handleEmbeddedViewEvent].
 */
private class EmbeddedViewEventAdapter(
    private val handler: EmbeddedViewHandler,
) : (String) -> Unit {
    /**
     * Passes the type through unchanged, so the handler can be used wherever a (String) -> Unit is
     * expected.
     */
    override fun invoke(type: String) {
        handler.handleEmbeddedViewEvent(type)
    }
}
