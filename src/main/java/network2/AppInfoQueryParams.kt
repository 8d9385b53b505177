/*
 * Builds app-identity pairs for BodyPropertiesInterceptor once, at construction. The values come
 * from the two providers, the default locale and a fixed country code.
 */
package network2

import network.interceptor.BodyPropertiesInterceptor
import provider.AccountSession
import provider.AppConfigSource
import java.util.Locale

class AppInfoQueryParams(
    appInfoProvider: AccountSession,
    lineTvIdProvider: AppConfigSource,
) : BodyPropertiesInterceptor(
    object : ArrayList<Pair<String, String>>() {
        init {
            // The app id is sent under both appId and app_id, and the instance id goes under both
            // instance_id and installationId.
            add(Pair("appId", lineTvIdProvider.appId()))
            add(Pair("app_id", lineTvIdProvider.appId()))
            add(Pair("chocomemberAppId", lineTvIdProvider.memberAppId()))
            add(Pair("instance_id", appInfoProvider.instanceId()))
            add(Pair("installationId", appInfoProvider.instanceId()))
            add(Pair("languageId", Locale.getDefault().language))
            add(Pair("version", appInfoProvider.appVersion()))
            add(Pair("countryCode", "TW"))
        }
    }
)
