package contentcapture

/**
 * Set of known event types to observe with ContentCapture.
 */
internal enum class ContentCaptureEventType {
    /**
     * Appear and disappear are the only event types defined here.
     */
    VIEW_APPEAR,
    VIEW_DISAPPEAR
}
