/*
 * Turns an incoming Android Intent into a deep-link navigation action and, for third-party
 * referrers, a tracking event. handleIntent reads the extras and picks a DeepLinkStrategy from the
 * intent action. It may switch the lobby screen through changeScreen, then runs the strategy and
 * clears the intent action. Last, it posts a DeepLinkEntranceEvent when the referrer is neither
 * null nor "internal". Only the fast and drama_intro actions yield a strategy; any other action
 * returns false.
 */
package app.deeplink

import app.deeplink.strategy.DeepLinkStrategy
import app.deeplink.strategy.DramaIntroStrategy
import app.deeplink.strategy.DravoVexStrategy

import app.tracker.event.DeepLinkEntranceEvent

import logging.Logger
import provider.AccountSession

import android.content.Intent

import app.androidext.consumeIntentExtra
import app.androidext.getIntentExtra
import app.androidext.isNotBlankText

import app.navigation.AppNavigator
import app.navigation.AppNavigator.Route

import com.welsavo.tracker.EventReceiver

import playback.start.StartPlaybackOpMetaData as StartPlaybackMetaData
import playback.start.StartPlaybackOpFactory

import preference.PreferenceStore

class DeepLinkProcessor {

  companion object {

    /**
     * Returns true if the [intent] handled.
     */
    fun handleIntent(
      intent: Intent,
      preference: PreferenceStore,
      appInfoProvider: AccountSession,
      router: AppNavigator,
      eventReceiver: EventReceiver,
      changeScreen: (Route) -> Unit
    ): Boolean {
      Logger.d(TAG, "DeepLink process intent: $intent")

      // Log all extras
      intent.extras?.let { b ->
        b.keySet()?.forEach { key -> Logger.d(TAG, "DeepLink process extra: $key => ${b[key]}") }
      }

      // When the two numeric ids are missing, they default to -1 and are passed unchanged into the
      // playback metadata.
      val btsId = intent.consumeIntentExtra("com.welsavo.app.brivetec.tv.extra_bts_id", -1)
      val curationId = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_curation_id")
      val dramaId = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_drama_id")
      val episodeId = intent.consumeIntentExtra("com.welsavo.app.brivetec.tv.extra_episode_id", -1)
      val fastId = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_fast_id")
      val startPlayback = intent.getIntentExtra<Boolean>("com.welsavo.app.brivetec.tv.extra_start_playback")
      val referrer = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_referrer")
      val source = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_source")
      val lobbyScreen = intent.getIntentExtra<Route>("com.welsavo.app.brivetec.tv.extra_lobby_screen")
      val utmTerm = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_utm_term")
      val utmCampaign = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_utm_campaign")
      val utmContent = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_utm_content")
      val utmMedium = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_utm_medium")
      val utmSource = intent.getIntentExtra<String>("com.welsavo.app.brivetec.tv.extra_utm_source")

      // Handle intent type
      var pageId: String? = null
      // Only the drama_intro branch sets pageId, so in every other case the tracking event carries
      // an empty page id.
      val strategy: DeepLinkStrategy? = when (intent.action) {
        "com.welsavo.app.brivetec.tv.fast" -> {
          // A fast id that does not parse as an Int, such as "12a", yields no strategy, so the
          // call returns false.
          val id = fastId?.toIntOrNull()
          if (id != null) DravoVexStrategy(router, id, source) else null
        }
        "com.welsavo.app.brivetec.tv.drama_intro" -> {
          if (dramaId.isNotBlankText()) {
            val playbackOp = StartPlaybackOpFactory.create(referrer, StartPlaybackMetaData(
              episodeId = episodeId,
              btsId = btsId,
              startPlayback = startPlayback
            ))
            pageId = "content"

            DramaIntroStrategy(router, dramaId!!, source, playbackOp)
          } else {
            null
          }
        }
        else -> null
      }

      // The lobby screen is switched whenever that extra is present, before the strategy runs and
      // even when no strategy was chosen.
      lobbyScreen?.let { changeScreen(it) }

      Logger.d(TAG, "DeepLink process strategy: $strategy")
      // The result says only whether a strategy ran. The also block runs either way, and because
      // it clears the action, a later call with this same intent finds no strategy.
      return if (strategy != null) {
        strategy.execute()
        true
      } else {
        false
      }.also {
        // Clear new intent action
        intent.action = null

        // Send tracking event if referer is from third party
        if (referrer != null && referrer != "internal") {
          // isNewInstallOpen is true only for a normal login with no stored first-open time, which
          // reads as the 0 default; any non-zero stored value makes it false.
          val isNormalLogin = appInfoProvider.isNormalLogin()
          val firstOpenTimestamp =
            preference.getLong("timestamp_milliseconds_first_open", 0L)

          // Missing extras are sent as empty strings, and contentId carries the drama id extra
          // whatever the action was.
          eventReceiver.post(
            event = DeepLinkEntranceEvent(
              pageId = pageId ?: "",
              contentId = dramaId ?: "",
              curationId = curationId ?: "",
              entrance = referrer,
              utmTerm = utmTerm ?: "",
              utmCampaign = utmCampaign ?: "",
              utmContent = utmContent ?: "",
              utmMedium = utmMedium ?: "",
              utmSource = utmSource ?: "",
              isNewInstallOpen = isNormalLogin && 0L == firstOpenTimestamp
            )
          )
        }
      }
    }
  }
}

private const val TAG = "DeepLinkProcessor"
