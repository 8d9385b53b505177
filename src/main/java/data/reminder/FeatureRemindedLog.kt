/*
 * Serializable record of a feature key and its reminder time, which defaults to creation time in
 * milliseconds.
 */
package data.reminder

import java.io.Serializable

data class FeatureRemindedLog(val featureKey: String, val remindedAt: Long = System.currentTimeMillis()) :
    Serializable {
    companion object
}
