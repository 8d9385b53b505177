package com.welsavo.app.brivetec.tv.ui.binding

import android.view.ViewGroup
import app.ui.binding.ProgressCardBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import testing.AppTest
import testing.signInPartnerMember

/**
 * Linking the partner box's member (m1002, topmso, no VIP) to an account: the screen shows a
 * device code, m1001 approves it on the phone, the device asks the server to bind the two and
 * the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class BindingActivityTest : AppTest() {

    @Test
    fun approvedCodeBindsTheAccount() {
        signInPartnerMember()
        val intent = BindingActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(BindingActivity::class.java, intent).setup().get()
        val binding = ProgressCardBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

        // The code shows; the stand-in's device codes are approved by m1001 unless a test says otherwise.
        until { binding.titleText.text?.toString()?.takeIf { it.isNotEmpty() } }

        until { StubServer.requests().firstOrNull { it["path"].asString == "/auth/device/topmso/non-vip-binding" } }
        // Once bound, the screen closes.
        until { activity.isFinishing.takeIf { it } }
    }
}
