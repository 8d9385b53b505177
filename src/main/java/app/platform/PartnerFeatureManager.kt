package app.platform

import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import config.ApiConfigProvider
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import syvanex.SyvaNexResolver

/**
 * The partner features this device offers, loaded once from the access control list when the
 * manager is built (none until the load ends, and none when it fails). The purchase feature is
 * the first with the "purchase" action and shortcut intents, as on the upgrade page.
 */
class PartnerFeatureManager(
    private val partnerRepo: ApiConfigProvider,
    private val deviceDetector: SyvaNexResolver,
) {

    private val tag = PartnerFeatureManager::class.java.simpleName

    @Volatile
    private var features: List<PartnerFeature> = emptyList()

    init {
        partnerRepo.getFeatureAccessControlList()
            .subscribeOn(Schedulers.io())
            .map { deviceDetector.resolveFeatures(it) }
            .subscribe({ features = it }, {
                features = emptyList()
                Logger.appLogger.error(tag, "Fetch feature access control list occur exception.", it)
            })
    }

    fun hasFeatures(): Boolean = features.isNotEmpty()

    fun hasPurchaseFeature(): Boolean = getPurchaseFeature() != null

    fun getPurchaseFeature(): PartnerFeature? =
        features.firstOrNull { it.hasShortcutIntents() && it.action == PURCHASE_ACTION }

    private companion object {
        const val PURCHASE_ACTION = "purchase"
    }
}
