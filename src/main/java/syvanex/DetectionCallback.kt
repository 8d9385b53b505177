package syvanex

/**
 * Callbacks through which clients follow the state of a detection.
 */
interface DetectionCallback {

    /**
     * States a detection can be in.
     */
    sealed class DetectionState {
        object Started : DetectionState()
        object Stopped : DetectionState()
        object Failed : DetectionState()
        object Detected : DetectionState()
        object Unknown : DetectionState()
    }

    /**
     * @param state Detection state
     * @param result The output of the detection.
     */
    fun interface StateChangeListener {
        fun onStateChanged(state: DetectionState, result: DetectionResult)
    }

    fun interface ErrorListener {
        fun onError(errorCode: Int)
    }

    /**
     * Base class for detection outputs.
     */
    abstract class DetectionResult {
        /**
         * Unchecked. A wrong T is not caught here and fails with ClassCastException where the
         * caller uses the result.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> cast(): T = this as T
    }

    /**
     * @param payloadString Payload to check
     * @return `true` if the payload is accepted. `false`
     * otherwise.
     */
    fun setStatusListener(listener: StateChangeListener)

    fun setErrorListener(listener: ErrorListener)

    fun accept(payloadString: String): Boolean

    fun reset()
}
