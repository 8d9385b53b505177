package contentcapture

import android.view.ViewStructure
import android.view.autofill.AutofillId
import androidx.core.view.ViewStructureCompat

/**
 * ContentCaptureSession interface, acts as a proxy to the underlying ContentCaptureSession.
 */
interface ContentCaptureSession {
    /**
     * Creates child to the view structure.
     */
    fun createChildStructure(parentId: AutofillId, virtualId: Long): ViewStructureCompat

    /**
     * Notifies view appeared.
     */
    fun notifyViewAppeared(id: AutofillId)

    /**
     * Submits view structure.
     */
    fun submitStructure(node: ViewStructure)

    /**
     * Creates autofill id.
     */
    fun createAutofillId(virtualChildId: Long): AutofillId

    /**
     * Sets text value.
     */
    fun setText(id: AutofillId, text: CharSequence)

    /**
     * Flushes accumulated events.
     */
    fun flush()
}
