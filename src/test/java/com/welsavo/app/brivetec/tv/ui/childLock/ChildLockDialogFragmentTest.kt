package com.welsavo.app.brivetec.tv.ui.childLock

import android.view.View
import app.ui.binding.LinearLayoutBinding
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.TheaterOfficialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.signInPartnerMember

/**
 * An adult drama's episode picked on its page by member m1002 (lock on, pin 0000 at the stand-in)
 * asks for the pin: typed wrong on the dialog's keypad it shows the error and plays nothing; typed
 * right it starts the player and closes.
 */
@RunWith(RobolectricTestRunner::class)
class ChildLockDialogFragmentTest : AppTest() {

    @Test
    fun pinDialogTakesTheWrongThenTheRightPin() {
        signInPartnerMember()
        val intent = DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "2006", "test", null)
        val page = Robolectric.buildActivity(DramaInfoActivity::class.java, intent).setup().get()
        until { card(page.window.decorView, "Episode 1") }.performClick()

        val dialog = until { (page.supportFragmentManager.findFragmentByTag("ChildLockDialog") as? ChildLockDialogFragment)?.takeIf { it.view != null } }
        val pad = LinearLayoutBinding.bind(dialog.requireView())
        val keys = (0 until pad.keypadContainer.childCount).map(pad.keypadContainer::getChildAt)
        fun type(pin: String) = pin.forEach { d -> keys.first { texts(it) == listOf("$d") }.performClick() }

        type("1234")
        until { (pad.childLockDialogErrorMessage.visibility == View.VISIBLE).takeIf { it } }
        assertEquals(listOf("", "", "", ""), texts(pad.pinCodeContainer))
        assertNull(shadowOf(page).nextStartedActivity)

        type("0000")
        assertEquals(TheaterOfficialActivity::class.java.name, until { shadowOf(page).nextStartedActivity }.component?.className)
        until { dialog.isAdded.takeIf { !it } }
    }
}
