package callbacks

/**
 * Interface for a type which provides readiness status.
 */
interface Readiness {
    /**
     * Returns true if provider is ready.
     */
    fun isReady(): Boolean
}
