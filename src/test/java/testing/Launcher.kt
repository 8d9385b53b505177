package testing

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import app.ui.binding.BrowseChannelBinding
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import com.welsavo.app.brivetec.tv.ui.splash.SplashFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The lobby as the TV launcher starts it, once its splash has gone (the splash video is not
 * shipped, so the player's error ends it, as on a device without it), and its menu.
 */
fun launchLobby(): Pair<LobbyActivity, BrowseChannelBinding> {
    val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
    val lobby = Robolectric.buildActivity(LobbyActivity::class.java, launch).setup().get()
    repeat(600) {
        if (lobby.supportFragmentManager.fragments.none { it is SplashFragment }) {
            return lobby to BrowseChannelBinding.bind(lobby.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    throw AssertionError("the splash stayed")
}
