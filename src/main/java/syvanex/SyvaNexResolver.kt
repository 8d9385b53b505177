/*
 * Builds the list of partner features that apply to the running device from a partners response. A
 * partner is skipped when any of its block entries matches the device exactly on manufacturer,
 * brand, model and device. Otherwise each allow entry is checked, with "*" as a wildcard. On a
 * match, the partner's intents are added through buildIntent and the feature joins the result
 * once. buildIntent packs typed extras into a Bundle, sets the component, action and data, and
 * returns null when no activity on the device resolves the intent.
 */
package syvanex

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.telemetry.IntentData
import app.telemetry.PartnersResponse
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.app.brivetec.tv.partner.SyvaNex
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
class SyvaNexResolver(context: Context) {
    private val appContext = context.applicationContext

    /**
     * Features come out in partner order. A partner whose allowDevices is null or empty never
     * produces a feature.
     */
    fun resolveFeatures(data: PartnersResponse): List<PartnerFeature> {
        val features = mutableListOf<PartnerFeature>()
        feature@ for (v in data.partners) {
            // Skip the partner when this exact device is on its block list
            val blockDevices = v.blockDevices
            if (blockDevices != null) {
                for (device in blockDevices) {
                    // All four fields must match, ignoring case. No wildcard applies here, so "*"
                    // in a block entry is compared as literal text.
                    if (Build.MANUFACTURER.equals(device.manufacturer, ignoreCase = true)
                            && Build.BRAND.equals(device.brand, ignoreCase = true)
                            && Build.MODEL.equals(device.model, ignoreCase = true)
                            && Build.DEVICE.equals(device.device, ignoreCase = true)
                    ) {
                        continue@feature
                    }
                }
            }
            // One feature object is shared by every allow entry of this partner. The assignments
            // below rewrite the same values on each pass.
            val feature = PartnerFeature()
            v.allowDevices?.forEach { device ->
                feature.name = v.partner.orEmpty()
                feature.iconUrl = v.iconUrl
                feature.vasLabel = v.vasLabel.orEmpty()
                feature.vasTitle = v.vasTitle.orEmpty()
                feature.vasDescription = v.vasDescription.orEmpty()
                feature.action = v.action.orEmpty()
                feature.loginRequired = v.loginRequired ?: false
                v.shortcuts?.let {
                    feature.setShortcutIntents(it)
                }

                // "*" matches any value
                if (("*" == device.manufacturer || Build.MANUFACTURER.equals(device.manufacturer, ignoreCase = true))
                    && ("*" == device.brand || Build.BRAND.equals(device.brand, ignoreCase = true))
                    && ("*" == device.model || Build.MODEL.equals(device.model, ignoreCase = true))
                    && ("*" == device.device || Build.DEVICE.equals(device.device, ignoreCase = true))
                ) {
                    Logger.debug(
                        "DeviceDetector", "Match device for partner:" +
                            v.partner + ", MANUFACTURER: " + Build.MANUFACTURER
                            + ", BRAND: " + Build.BRAND
                            + ", MODEL: " + Build.MODEL
                            + ", DEVICE: " + Build.DEVICE
                    )
                    // If several allow entries match, later passes skip intentions already added,
                    // and a repeated intention within the list keeps its first entry.
                    v.intents?.forEach { intentData ->
                        if (feature.hasIntent(intentData.intention)) return@forEach
                        // An intent that resolves to no activity is dropped. The feature is still
                        // added even if it ends up with no intents.
                        buildIntent(intentData)?.also {
                            feature.addIntent(
                                SyvaNex(
                                    intentData.intention,
                                    intentData.label,
                                    it
                                )
                            )
                        }
                    }
                    // Identity check, so a partner matched by two allow entries (for example "*"
                    // and an exact entry) appears once in the result.
                    if (features.none { it === feature }) features.add(feature)
                }
            }
        }
        return features
    }

    private fun buildIntent(intentData: IntentData): Intent? {
        val extraValues = Bundle()
        // A value whose runtime type does not fit the declared type fails its cast. The exception
        // is recorded and only that extra is left out, while the remaining extras are still added.
        intentData.extras.forEach { extra ->
            try {
                when (extra.type) {
                    "double" -> extraValues.putDouble(extra.key, extra.value as Double)
                    "string" -> extraValues.putString(extra.key, extra.value as String?)
                    "int" -> extraValues.putInt(extra.key, extra.value as Int)
                    "long" -> extraValues.putLong(extra.key, extra.value as Long)
                    "float" -> extraValues.putFloat(extra.key, extra.value as Float)
                    else -> {
                        // This throw is caught by the enclosing catch, so an unknown type is
                        // logged and recorded but never leaves buildIntent.
                        val exception = UnsupportedOperationException(
                            "Unsupported extra type: ${extra.type} key: ${extra.key}"
                        )
                        Logger.warn("DeviceDetector", exception.message.orEmpty())
                        throw exception
                    }
                }
            } catch (e: Exception) {
                // 有一些屬性我們的Bean model 無法傳入比如map list 這種類型
                // 我們先忽略這些無法解析的類型
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // Declared nullable so it can be cleared when nothing resolves it.
        var intent: Intent? = Intent()
        val packageName = intentData.packageName
        val activity = intentData.activity
        // The component is set only when both the package and the activity are present. Otherwise
        // the intent relies on its action and data to resolve.
        if (packageName != null && activity != null) {
            intent!!.component = ComponentName(packageName, activity)
        }

        intentData.action?.let { intent!!.action = it }
        intent!!.putExtras(extraValues)
        intentData.uri?.let { intent!!.data = Uri.parse(it) }
        // An empty result from queryIntentActivities with no flags means no activity can handle
        // the intent, so it is recorded and null is returned.
        if (appContext.packageManager.queryIntentActivities(intent, 0).size <= 0) {
            FirebaseCrashlytics.getInstance().recordException(
                ActivityNotFoundException(
                    "Unsupported intention: " + intentData.intention +
                        " ,pkg:" + intentData.packageName +
                        " ,activity:" + intentData.activity
                )
            )
            intent = null
        }
        return intent
    }

    companion object
}
