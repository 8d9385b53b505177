package app.platform

import analytics.AnalyticsManager
import provider.AbGroupProvider

/**
 * The A/B groups known to the AnalyticsManager.
 */
class AnalyticsInfoProvider(private val analyticsManager: AnalyticsManager) : AbGroupProvider {

    override fun getAbGroups(): Map<String, String> = analyticsManager.getAbGroups()

    /** No experiment of this app is tied to request URLs, so no request gets a group attached. */
    override fun urlPatternGroups(): List<Pair<String, String>> = emptyList()

    override fun resolveAbGroup(experimentKey: String): String = analyticsManager.getAbGroup(experimentKey)
}
