package payment

import provider.AccountSession
import provider.AdvertisementProvider

/**
 * Builds the User-Agent from the app's version and the device, read on each call, e.g.
 * "BriveTecTV/1.2.3 (Android 11; Google Chromecast; sabrina)".
 */
class PaymentGatewayImpl(
    private val appInfoProvider: AccountSession,
    private val deviceInfoProvider: AdvertisementProvider,
) : PaymentGateway {

    override val userAgent: String
        get() = "$APP_NAME/${appInfoProvider.appVersion()} " +
            "(${deviceInfoProvider.osName()} ${deviceInfoProvider.osVersion()}; " +
            "${deviceInfoProvider.brand()} ${deviceInfoProvider.model()}; ${deviceInfoProvider.device()})"

    private companion object {
        /** The product token the app names itself by in the User-Agent. */
        const val APP_NAME = "BriveTecTV"
    }
}
