package app.ads

/**
 * Whether the user turned on debug mode (a remote-config-allowed key toggle in the lobby). Held in
 * memory only: one instance for the whole app, and the lobby switches it off on each creation.
 */
class DebugModeStore {

    private var enabled = false

    val isDebugMode: Boolean
        get() = enabled

    fun setDebugMode(enabled: Boolean) {
        this.enabled = enabled
    }
}
