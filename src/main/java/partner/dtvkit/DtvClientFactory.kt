/*
 * Picks a card provider by probing which CAS service the package manager can resolve. The
 * StbCardProvider service is tried first, then the DTVKit input source service, and null is
 * returned when neither resolves.
 */
package partner.dtvkit

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import cardaccess.CardCallback
import cardaccess.CardProvider
import cardaccess.DtvkitCardProvider
import cardaccess.StbCardProvider

object DtvClientFactory {
    private fun createConnection(context: Context, connListener: CardCallback): CardProvider? {
        var intent = Intent("org.dtvkit.inputsource.DtvkitCasService")
        intent.component = ComponentName("com.inspur.tang.mwtvinput", "com.inspur.tang.mwtvinput.MWService")
        if (isServiceAvailable(context, intent)) {
            return StbCardProvider(context, connListener)
        } else {
            intent = Intent("org.dtvkit.inputsource.DtvkitCasService")
            intent.component = ComponentName("org.dtvkit.inputsource", "org.dtvkit.inputsource.DtvkitCasService")
            if (isServiceAvailable(context, intent)) {
                return DtvkitCardProvider(context, connListener)
            }
        }
        return null
    }

    private fun isServiceAvailable(context: Context, intent: Intent): Boolean {
        // The service counts as available when at least one service matches the intent's action
        // and explicit component, queried with no flags.
        return context.packageManager.queryIntentServices(intent, 0).size > 0
    }

    fun createClient(context: Context, connListener: CardCallback): CardProvider? = createConnection(context, connListener)
}
