package contentcapture

import androidx.core.view.ViewStructureCompat

/**
 * Event value object passed onto ContentCaptureRecorder.
 */
internal data class ContentCaptureEvent(
    /**
     * Event ID.
     */
    val id: Int,

    /**
     * Event timestamp.
     */
    val timestamp: Long,

    /**
     * Event type.
     */
    val type: ContentCaptureEventType,

    /**
     * View structure node, if provided.
     */
    val structureCompat: ViewStructureCompat?
)
