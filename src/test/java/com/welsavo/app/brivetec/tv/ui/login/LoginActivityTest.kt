package com.welsavo.app.brivetec.tv.ui.login

import app.partner.feature.MemberManager
import app.ui.binding.ContentStateBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import testing.AppTest

/**
 * Device login: the screen shows the code the stand-in hands out, the member m1002 approves it
 * (as on a phone), and the screen closes with that member stored as the signed-in one.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : AppTest() {

    @Test
    fun approvedCodeStoresTheMemberAndCloses() {
        val intent = LoginActivity.createIntent(RuntimeEnvironment.getApplication(), "test")
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        val binding = ContentStateBinding.bind(
            activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))

        val code = until { binding.nameText.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertTrue(StubServer.approveDeviceCode(code, "m1002"))

        until { activity.isFinishing.takeIf { it } }
        val members = get<MemberManager>(MemberManager::class.java)
        until { members.isMemberLoggedIn().takeIf { it } }
        assertEquals("m1002", members.getProfile().id)
    }
}
