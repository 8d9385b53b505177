/*
 * Opens AccountAdvanceSettingsActivity for the member signed in by signInPartnerMember and clicks
 * the Compose text Delete account. It then finds the Delete button among the latest dialog's
 * views, clicks it, and expects AccountDeletionActivity to be started for a result. Each step is
 * wrapped in until with a lambda that gives null until its view or intent exists, because the
 * screen and the dialog appear after setup.
 */
package com.welsavo.app.brivetec.tv.ui.account.settings

import android.view.View
import android.view.ViewGroup
import com.welsavo.app.brivetec.tv.ui.accountDeletion.AccountDeletionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.clickComposeText
import testing.signInPartnerMember

/**
 * Advanced settings' delete button for a member with no VIP and nothing bought (the partner
 * login's m1002): a confirmation whose Delete opens the account deletion screen.
 */
@RunWith(RobolectricTestRunner::class)
class AccountAdvanceSettingsActivityTest : AppTest() {

    @Test
    fun deleteIsConfirmedThenOpensTheDeletionScreen() {
        signInPartnerMember()
        val intent = AccountAdvanceSettingsActivity.createIntent(RuntimeEnvironment.getApplication())
        val settings = Robolectric.buildActivity(AccountAdvanceSettingsActivity::class.java, intent).setup().get()

        // clickComposeText reports whether it clicked, and takeIf turns false into null, so the
        // click is repeated until it lands.
        until { settings.clickComposeText("Delete account").takeIf { it } }
        val delete = until { ShadowDialog.getLatestDialog()?.window?.decorView?.let { find(it, "Delete") } }
        delete.performClick()

        // The deletion screen is started for a result, so this reads nextStartedActivityForResult
        // rather than nextStartedActivity.
        val next = until { shadowOf(settings).nextStartedActivityForResult?.intent }
        assertEquals(AccountDeletionActivity::class.java.name, next.component?.className)
    }

    /**
     * Searches depth-first. A leaf view matches only when its texts are exactly the one given
     * text; a ViewGroup returns the first match among its children in child order, or null if none
     * matches.
     */
    private fun find(v: View, text: String): View? = if (v !is ViewGroup) v.takeIf { texts(it) == listOf(text) }
        else (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
}
