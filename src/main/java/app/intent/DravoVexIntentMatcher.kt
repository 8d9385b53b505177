/*
 * Recognises a VIEW deep link to a fast channel and hands its id, together with the referrer,
 * source and UTM query values, to the callback under a fixed fast action name. It follows the
 * shape of DramaIntroIntentMatcher but reads no extras and has a single path pattern. matches
 * returns true exactly when the callback was invoked.
 */
package app.intent

import android.content.Intent
import android.net.Uri
import android.os.Bundle

@Suppress("unused")
class DravoVexIntentMatcher(
    private val callback: (String?, Bundle?) -> Unit
) : IntentMatcher<Intent?, Boolean> {
    // Whether the uri points to the app's content authority or its website.
    private fun isSupportedUri(uri: Uri): Boolean {
        return "content" == uri.scheme &&
                "com.welsavo.app.brivetec.tv" == uri.host ||
                "https" == uri.scheme &&
              "www.streaming.example" == uri.host
    }

    /**
     * handled is set only by a matching path, so every other case returns false without calling
     * back.
     */
    override fun matches(intent: Intent?): Boolean {
        // Prepare the deep link required variable.
        var handled = false
        var fastId: String? = null

        // Prepare the analysis related extras.
        var referrerEntrance: String? = null
        var extraSource: String? = null

        // Prepare UTM related extras.
        var utmTerm: String? = null
        var utmCampaign: String? = null
        var utmContent: String? = null
        var utmMedium: String? = null
        var utmSource: String? = null

        // Only ACTION_VIEW is considered; a null intent or any other action goes straight to
        // returning false.
        if (intent?.action == Intent.ACTION_VIEW) {
            // A null data is skipped by the check below.
            val data = intent?.data
            val path = data?.encodedPath

            if (data != null && isSupportedUri(data) && path != null) {
                // The pattern is anchored and allows one trailing slash; for /fast_channel/abc the
                // decoded segments are fast_channel and abc, so index 1 gives the id abc.
                val fastUrl = Regex("^/fast_channel/(" + MATCH_FAST_ID + ")/?$")
                if (fastUrl.matches(path)) {
                    fastId = data.pathSegments[1]
                    handled = true
                }
            }

            // These are read even when the path did not match, but they are used only when handled
            // is true.
            referrerEntrance = data?.getQueryParameter("referrer_entrance")
            extraSource = data?.getQueryParameter("source")
            utmTerm = data?.getQueryParameter("utm_term")
            utmCampaign = data?.getQueryParameter("utm_campaign")
            utmContent = data?.getQueryParameter("utm_content")
            utmMedium = data?.getQueryParameter("utm_medium")
            utmSource = data?.getQueryParameter("utm_source")
        }

        if (handled) {
            val args = Bundle().apply {
                putString("com.welsavo.app.brivetec.tv.extra_from", "com.welsavo.app.brivetec.tv.value_from_deep_link")
                putString("com.welsavo.app.brivetec.tv.extra_fast_id", fastId)

                referrerEntrance?.run { putString("com.welsavo.app.brivetec.tv.extra_referrer", this) }
                extraSource?.run { putString("com.welsavo.app.brivetec.tv.extra_source", this) }
                utmTerm?.run { putString("com.welsavo.app.brivetec.tv.extra_utm_term", this) }
                utmCampaign?.run { putString("com.welsavo.app.brivetec.tv.extra_utm_campaign", this) }
                utmContent?.run { putString("com.welsavo.app.brivetec.tv.extra_utm_content", this) }
                utmMedium?.run { putString("com.welsavo.app.brivetec.tv.extra_utm_medium", this) }
                utmSource?.run { putString("com.welsavo.app.brivetec.tv.extra_utm_source", this) }
            }
            // The fast id is always written once the link is handled, while each optional value is
            // added only when non-null.
            callback.invoke("com.welsavo.app.brivetec.tv.fast", args)
        }
        return handled
    }

    companion object {
        /**
         * Any run of non-slash characters is accepted as an id, with no further check.
         */
        private const val MATCH_FAST_ID = "[^/]+"
    }
}
