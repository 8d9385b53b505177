package com.welsavo.app.brivetec.tv.ui.accountDeletion

import android.app.Activity
import android.view.KeyEvent
import android.view.ViewGroup
import app.partner.feature.MemberManager
import app.ui.binding.ItemDetailBinding
import com.welsavo.app.brivetec.tv.ui.verify.VerifyAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import testing.AppTest
import testing.composeNodes
import testing.signInPartnerMember
import testing.texts

/**
 * Deleting the account of the signed-in m1002: the deletion screen tells what deleting does, and
 * its "Verify and delete" button, pressed on the remote, sends the member to verify
 * the account by a device code, which m1002 approves on the phone; the account is then deleted
 * on the server and the device signs out.
 */
@RunWith(RobolectricTestRunner::class)
class AccountDeletionActivityTest : AppTest() {

    @Test
    fun verifiedDeletionSignsOut() {
        signInPartnerMember()
        val members = get<MemberManager>(MemberManager::class.java)
        val intent = AccountDeletionActivity.createIntent(RuntimeEnvironment.getApplication())
        val deletion = Robolectric.buildActivity(AccountDeletionActivity::class.java, intent).setup().get()
        val page = ItemDetailBinding.bind(deletion.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertEquals(listOf("Keep my account", "Verify and delete"), listOf(page.firstButton, page.secondButton).map { it.text.toString() })
        assertTrue(page.secondText.text.contains("cannot be undone"))
        page.secondButton.requestFocusFromTouch()
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { deletion.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_DPAD_CENTER)) }

        val verifyIntent = shadowOf(deletion).nextStartedActivityForResult.intent
        assertEquals(VerifyAccountActivity::class.java.name, verifyIntent.component?.className)
        val verify = Robolectric.buildActivity(VerifyAccountActivity::class.java, verifyIntent).setup().get()
        val code = until { verify.composeNodes().flatMap { it.texts() }.firstOrNull { it.matches(Regex("[A-Z2-9]{6}")) } }
        assertTrue(StubServer.approveDeviceCode(code, "m1002"))
        until { verify.isFinishing.takeIf { it } }

        shadowOf(deletion).receiveResult(verifyIntent, shadowOf(verify).resultCode, null)
        until { deletion.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(deletion).resultCode)
        until { members.isLoggedOut().takeIf { it } }
        assertTrue(StubServer.requests().any { it["method"].asString == "DELETE" && it["path"].asString == "/account" })
    }
}
