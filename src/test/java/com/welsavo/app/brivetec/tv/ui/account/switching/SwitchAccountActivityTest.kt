/*
 * Signs in the partner member, then a second member through deviceLogin and bindDevice, and waits
 * until MemberManager reports m1001 as current and holds two profiles. SwitchAccountActivity must
 * list both names before Kai is clicked. The test then waits for the activity to finish and for
 * m1002 to become current before checking the name.
 */
package com.welsavo.app.brivetec.tv.ui.account.switching

import app.account.AccountRepository
import app.partner.feature.MemberManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppTest
import testing.clickComposeText
import testing.composeNodes
import testing.signInPartnerMember
import testing.texts

/**
 * Two members signed in on the device (the partner login's m1002 Kai, then m1001 Mei by a device
 * code): the switcher lists both, and choosing Kai makes Kai the signed-in member again.
 */
@RunWith(RobolectricTestRunner::class)
class SwitchAccountActivityTest : AppTest() {

    @Test
    fun choosingAnotherMemberSignsThemIn() {
        val accounts = get<AccountRepository>(AccountRepository::class.java)
        signInPartnerMember()
        val code = accounts.deviceLogin().blockingGet()
        // Binding the device code signs in the second member and makes it current, which the next
        // wait expects.
        accounts.bindDevice(code.userCode, code.token).blockingGet()
        val members = get<MemberManager>(MemberManager::class.java)
        until { (members.getProfile().id == "m1001" && members.getProfiles().value.size == 2).takeIf { it } }

        val intent = SwitchAccountActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(SwitchAccountActivity::class.java, intent).setup().get()
        // Waits until both names appear among the Compose nodes' texts, so the click below finds
        // Kai.
        until { activity.composeNodes().flatMap { it.texts() }.takeIf { "Kai" in it && "Mei" in it } }
        activity.clickComposeText("Kai")

        // Both the finish and the member change are awaited, since either may happen after the
        // click returns.
        until { activity.isFinishing.takeIf { it } }
        until { members.getProfile().id.takeIf { it == "m1002" } }
        assertEquals("Kai", members.getProfile().name)
    }
}
