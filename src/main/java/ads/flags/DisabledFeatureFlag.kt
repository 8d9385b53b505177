/*
 * ErrorPolicy whose isEnabled always returns false, whatever the context.
 */
package ads.flags

import rx.ErrorPolicy

internal class DisabledFeatureFlag : ErrorPolicy {
    override fun isEnabled(): Boolean {
        return false
    }
}
