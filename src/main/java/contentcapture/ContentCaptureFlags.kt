package contentcapture

/**
 * ContentCapture feature flags holder.
 */
interface ContentCaptureFlags {

    /**
     * Flags holder object.
     */
    companion object {
        /**
         * ContentCapture feature flag.
         */
        private var enabled = true

        /**
         * Returns "enabled" value.
         */
        val isEnabled: Boolean
            get() = enabled
    }
}
