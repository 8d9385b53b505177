package testing

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.account.AccountRepository
import app.partner.feature.MemberManager
import app.ui.binding.BrowseChannelBinding
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import com.welsavo.app.brivetec.tv.ui.splash.SplashFragment
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provider.AccessTokenProvider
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

/** Launches the lobby and opens [page] by focusing its menu entry [item] as the D-pad does; gives the lobby, its menu and the page's shown view. */
fun openLobbyPage(page: Class<out Fragment>, item: (BrowseChannelBinding) -> View): Triple<LobbyActivity, BrowseChannelBinding, View> {
    val (lobby, menu) = launchLobby()
    val entry = poll { item(menu).takeIf { it.visibility == View.VISIBLE } }
    menu.browseLayout.requestFocus() // menu entries take focus only once the menu has it
    entry.requestFocus()
    return Triple(lobby, menu, poll { lobby.supportFragmentManager.findFragmentByTag(page.simpleName)?.view?.takeIf { it.isShown } })
}

/** The partner box's own sign-in (fast login), answered with member m1002; gives its id once the app holds the member and its token. */
fun signInPartnerMember(): String {
    val id = get<AccountRepository>(AccountRepository::class.java).registerDevice("", "", "", "", "", "", "").blockingGet().id
    val tokens = get<AccessTokenProvider>(AccessTokenProvider::class.java)
    return poll { id.takeIf { get<MemberManager>(MemberManager::class.java).getProfile().id == it && tokens.getAccessToken().isNotEmpty() } }
}

/** The intent that the page of drama [dramaId] starts when its watch button (the page's first button) is pressed. */
fun watchFromDramaPage(dramaId: String): Intent {
    val page = Robolectric.buildActivity(DramaInfoActivity::class.java,
        DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), dramaId, "test", null)).setup().get()
    return poll { page.window.decorView.buttons().firstOrNull()?.performClick(); shadowOf(page).nextStartedActivity }
}

/** Every button under this view, in layout order. */
fun View.buttons(): List<Button> = when (this) {
    is Button -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).buttons() }
    else -> emptyList()
}

/**
 * Runs the main looper (its clock too) until [f] gives a value (AppTest.until is this); fails once 150 polls
 * (15 s of the looper's clock) have run and 15 s of wall time have passed, so a wait for real-time playback
 * gets as long on a quick machine as on a slow one.
 */
internal fun <T> poll(f: () -> T?): T {
    val end = System.nanoTime() + 15_000_000_000
    var polls = 0
    while (polls++ < 150 || System.nanoTime() < end) {
        f()?.let { return it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }
    return f() ?: throw AssertionError("no answer")
}
