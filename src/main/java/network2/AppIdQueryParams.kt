/*
 * Hands BodyPropertiesInterceptor a fixed list of app, instance and language identifiers. The
 * anonymous ArrayList fills itself in its init block, so each value is read once, when this
 * interceptor is constructed.
 */
package network2

import network.interceptor.BodyPropertiesInterceptor
import provider.AccountSession
import provider.AppConfigSource
import java.util.Locale

class AppIdQueryParams(
    appInfoProvider: AccountSession,
    lineTvIdProvider: AppConfigSource,
) : BodyPropertiesInterceptor(
    object : ArrayList<Pair<String, String>>() {
        init {
            // Here appId carries memberAppId, unlike AppInfoQueryParams; the plain app id goes
            // under welsavoAppId.
            add(Pair("appId", lineTvIdProvider.memberAppId()))
            add(Pair("welsavoAppId", lineTvIdProvider.appId()))
            add(Pair("instance_id", appInfoProvider.instanceId()))
            // language gives the language code alone, for example "zh" for a zh_TW locale.
            add(Pair("languageId", Locale.getDefault().language))
        }
    }
)
