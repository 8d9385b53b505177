package com.welsavo.app.brivetec.tv.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.intent.CallbackIntentMatcher
import app.intent.DramaIntroIntentMatcher
import app.intent.DravoVexIntentMatcher
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity

/**
 * Entry for the app's own links (drama intros, FAST channels) and outside VIEW intents: reads the
 * intent through the matchers in turn and hands what the first match made to the lobby, which
 * routes it as a deep link. An intent no matcher knows opens the lobby as it is. Shows nothing.
 */
class MainTVActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val forward: (String?, Bundle?) -> Unit = { action, extras ->
            startActivity(LobbyActivity.createIntent(this, action, extras))
        }
        // CallbackIntentMatcher matches everything, so it stays last.
        listOf(
            DramaIntroIntentMatcher(forward),
            DravoVexIntentMatcher(forward),
            CallbackIntentMatcher(forward),
        ).firstOrNull { it.matches(intent) }
        finish()
    }
}
