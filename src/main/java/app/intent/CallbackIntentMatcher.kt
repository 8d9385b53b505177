package app.intent

import android.content.Intent
import android.os.Bundle

/**
 * Matches every intent and invokes the callback without an action or arguments.
 */
class CallbackIntentMatcher(
    private val callback: (String?, Bundle?) -> Unit
) : IntentMatcher<Intent?, Boolean> {

    /**
     * Ignores the intent, even a null one, and always reports it handled.
     */
    override fun matches(intent: Intent?): Boolean {
        callback.invoke(null, null)
        return true
    }
}
