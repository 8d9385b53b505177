package app.platform

import android.content.Context
import provider.AdIdProvider

/**
 * The advertising id last fetched and cached by ads.AdIdProvider (all zeros before the first
 * fetch).
 */
class AdIdProviderImpl(private val context: Context) : AdIdProvider {

    override val adId: String
        get() = ads.AdIdProvider.getAdId(context)
}
