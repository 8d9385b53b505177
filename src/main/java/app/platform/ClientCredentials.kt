package app.platform

import provider.AppConfigSource

/**
 * The ids this app is registered under at its servers. No value for them stands in the code, so
 * each is a plain named placeholder for the real registration; the stand-in server takes any.
 */
class ClientCredentials : AppConfigSource {

    override fun appId(): String = APP_ID

    override fun memberAppId(): String = MEMBER_APP_ID

    override fun lineTvId(): String = SERVICE_APP_ID

    companion object {
        /** The app id sent with API requests and events ("appId", "app_id", "welsavoAppId"). */
        const val APP_ID = "YOUR_APP_ID"

        /** The app's id at the member (account) server ("chocomemberAppId"; "appId" on content calls). */
        const val MEMBER_APP_ID = "YOUR_MEMBER_APP_ID"

        /** The app id given when a partner device registers or an account binding is revoked. */
        const val SERVICE_APP_ID = "YOUR_SERVICE_APP_ID"
    }
}
