package com.welsavo.app.brivetec.tv.ui.accountDeletion

import android.app.Activity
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
 * Deleting the account of the signed-in m1002: the deletion screen sends the member to verify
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
        ItemDetailBinding.bind(deletion.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
            .secondButton.performClick()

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
