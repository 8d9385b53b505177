/*
 * Turns an incoming intent into drama intro navigation. matches gathers the drama id, an optional
 * episode or behind-the-scenes id, and analytics and UTM values into local variables, then, only
 * when the intent is recognised, passes them to the callback as a Bundle under a fixed drama intro
 * action name. It returns that same decision, true exactly when the callback ran.
 */
package app.intent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.androidext.getBundleValue
import app.androidext.isNotBlankText
import app.navigation.AppNavigator

/**
 * Match drama intro related intent.
 * * Action `drama_intro`: reads the drama id, curation id and referrer from the extras.
 * * Action `com.welsavo.app.brivetec.tv.drama_intro` or android.intent.action.VIEW: reads the
 *   drama id and an optional episode or behind-the-scenes id from the uri path, and the
 *   referrer, source and UTM values from its query.
 */
@Suppress("unused")
class DramaIntroIntentMatcher(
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
     * handled starts false and only the recognised branches set it, so every other path, including
     * a null intent, returns false without calling back.
     */
    override fun matches(intent: Intent?): Boolean {
        // Prepare the deep link required variable.
        var handled = false
        // These stay null unless a branch fills them, and a null value is left out of the Bundle;
        // only the drama id is written whenever the intent is handled.
        var dramaId: String? = null
        var episodeId: Int? = null
        var behindId: Int? = null

        // Prepare the analysis related extras.
        var referrerEntrance: String? = null
        var extraSource: String? = null
        var extraLobbyScreen: AppNavigator.Route? = null
        var extraCuration: String? = null

        // Prepare UTM related extras.
        var utmTerm: String? = null
        var utmCampaign: String? = null
        var utmContent: String? = null
        var utmMedium: String? = null
        var utmSource: String? = null

        // Extras are read before the action check because the start-playback flag below is taken
        // from them for every intent.
        val extras = intent?.extras
        if (intent != null) {
            when (intent.action) {
                "drama_intro" -> {
                    // This branch never looks at the intent data, so no uri check applies here.
                    dramaId = extras?.getString("com.welsavo.app.brivetec.tv.DRAMA_ID")

                    // If the id fails isNotBlankText, handled stays false and neither the curation
                    // id nor the referrer is read.
                    if (dramaId.isNotBlankText()) {
                        handled = true
                        extraCuration = extras?.getString("com.welsavo.app.brivetec.tv.extra_curation_id")
                        // If not specify, assume entrance is from Curation
                        referrerEntrance = extras?.getString("referrer_entrance") ?: "Curation"
                    }
                }
                "com.welsavo.app.brivetec.tv.drama_intro",
                Intent.ACTION_VIEW -> {
                    // A null data is skipped by the check below. The path is matched in its
                    // encoded form, so an encoded slash stays inside one segment.
                    val data = intent.data
                    val path = data?.encodedPath

                    // Only a supported uri with a path is tested against the three patterns;
                    // anything else leaves handled false, though the query and extras values below
                    // are still read.
                    if (data != null && isSupportedUri(data) && path != null) {
                        // Each pattern is anchored at both ends and allows one optional trailing
                        // slash, so a path such as /drama/42/eps/7/extra matches none of them.
                        val dramaUrl = Regex("^/drama/(" + MATCH_DRAMA_ID + ")/?$")
                        val episodeUrl = Regex("^/drama/(" + MATCH_DRAMA_ID + ")/eps/(" + MATCH_EPISODE_ID + ")/?$")
                        val behindUrl = Regex("^/drama/(" + MATCH_DRAMA_ID + ")/behind/(" + MATCH_BEHIND_ID + ")/?$")
                        when {
                            dramaUrl.matches(path) -> {
                                // For /drama/42 the decoded segments are drama and 42, so index 1
                                // is the drama id.
                                dramaId = data.pathSegments[1]
                                handled = true
                            }
                            episodeUrl.matches(path) -> {
                                // For /drama/42/eps/7 the segments are drama, 42, eps and 7: index
                                // 1 gives drama id 42 and index 3 gives episode 7.
                                dramaId = data.pathSegments[1]
                                // A non-numeric segment such as "abc" leaves the link unhandled.
                                episodeId = data.pathSegments[3].toIntOrNull()
                                handled = episodeId != null
                            }
                            // Works like the episode case with index 3 as the behind-the-scenes
                            // id; a value too large for Int, such as 9999999999, also yields null
                            // and leaves the link unhandled.
                            behindUrl.matches(path) -> {
                                dramaId = data.pathSegments[1]
                                behindId = data.pathSegments[3].toIntOrNull()
                                handled = behindId != null
                            }
                            else -> dramaId = null
                        }
                    }

                    // These are read whenever the action matched, even if the path did not, but
                    // they reach the callback only when handled is true.
                    referrerEntrance = data?.getQueryParameter("referrer_entrance")
                    extraSource = data?.getQueryParameter("source")
                    // Unlike the other values in this branch, the lobby screen comes from the
                    // extras rather than the uri query.
                    extraLobbyScreen = extras?.getSerializable("com.welsavo.app.brivetec.tv.extra_lobby_screen") as AppNavigator.Route?
                    utmTerm = data?.getQueryParameter("utm_term")
                    utmCampaign = data?.getQueryParameter("utm_campaign")
                    utmContent = data?.getQueryParameter("utm_content")
                    utmMedium = data?.getQueryParameter("utm_medium")
                    utmSource = data?.getQueryParameter("utm_source")
                }
                else -> {
                    // Any other action, including a null one, leaves the intent unhandled.
                    dramaId = null
                    handled = false
                }
            }
        }

        // Read for every intent, but put into the Bundle only when the intent is handled and
        // getBundleValue returns a non-null value.
        val startPlayback = extras?.getBundleValue<Boolean>("android.intent.extra.START_PLAYBACK")

        if (handled) {
            // The action passed to the callback is fixed rather than the incoming one, and
            // extra_from marks every result as coming from a deep link.
            callback.invoke("com.welsavo.app.brivetec.tv.drama_intro", Bundle().also {
                it.putString("com.welsavo.app.brivetec.tv.extra_from", "com.welsavo.app.brivetec.tv.value_from_deep_link")
                it.putString("com.welsavo.app.brivetec.tv.extra_drama_id", dramaId)

                // Each optional value is added only when non-null, so a receiver has to treat a
                // missing key as an absent value.
                episodeId?.also { id -> it.putInt("com.welsavo.app.brivetec.tv.extra_episode_id", id) }
                behindId?.also { id -> it.putInt("com.welsavo.app.brivetec.tv.extra_bts_id", id) }
                startPlayback?.also { start -> it.putBoolean("com.welsavo.app.brivetec.tv.extra_start_playback", start) }
                referrerEntrance?.also { refer -> it.putString("com.welsavo.app.brivetec.tv.extra_referrer", refer) }
                extraSource?.also { source -> it.putString("com.welsavo.app.brivetec.tv.extra_source", source) }
                extraLobbyScreen?.also { extra -> it.putSerializable("com.welsavo.app.brivetec.tv.extra_lobby_screen", extra) }
                extraCuration?.also { cur -> it.putString("com.welsavo.app.brivetec.tv.extra_curation_id", cur) }
                utmTerm?.also { term -> it.putString("com.welsavo.app.brivetec.tv.extra_utm_term", term) }
                utmCampaign?.also { camp -> it.putString("com.welsavo.app.brivetec.tv.extra_utm_campaign", camp) }
                utmContent?.also { cont -> it.putString("com.welsavo.app.brivetec.tv.extra_utm_content", cont) }
                utmMedium?.also { med -> it.putString("com.welsavo.app.brivetec.tv.extra_utm_medium", med) }
                utmSource?.also { src -> it.putString("com.welsavo.app.brivetec.tv.extra_utm_source", src) }
            })
        }
        return handled
    }

    companion object {
        /**
         * All three id patterns accept any run of non-slash characters; the episode and behind ids
         * are checked as numbers later through toIntOrNull.
         */
        private const val MATCH_DRAMA_ID = "[^/]+"
        private const val MATCH_EPISODE_ID = "[^/]+"
        private const val MATCH_BEHIND_ID = "[^/]+"
    }
}
