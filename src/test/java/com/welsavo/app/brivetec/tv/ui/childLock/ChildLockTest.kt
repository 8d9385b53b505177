package com.welsavo.app.brivetec.tv.ui.childLock

import android.os.Looper
import app.childlock.ChildLock
import app.partner.feature.ChildLockManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.signInPartnerMember

/**
 * The child lock of a signed-in member (the partner login's m1002, lock on with pin 0000), as the
 * players reach it through ChildLockManager: checked, the pin typed wrong once and then right,
 * then cleared and set again.
 */
@RunWith(RobolectricTestRunner::class)
class ChildLockTest : AppTest() {

    @Test
    fun lockIsCheckedVerifiedClearedAndSet() {
        signInPartnerMember()
        val lock = get<ChildLockManager>(ChildLockManager::class.java)

        assertEquals(ChildLock.LockScreen.INPUT, await { r -> lock.checkChildLock { r(it) } })
        assertEquals(false, await { r -> lock.verifyPin("1234") { r(it) } })
        assertEquals(true, await { r -> lock.verifyPin("0000") { r(it) } })

        assertEquals(false, await { r -> lock.setChildLockState(false) { r(it) } })
        assertEquals(ChildLock.LockScreen.SKIP, await { r -> lock.checkChildLock { r(it) } })
        assertEquals(true, await { r -> lock.setChildLockState(true) { r(it) } })
    }

    private fun <T> await(start: ((T) -> Unit) -> Unit): T? {
        var result: T? = null
        var done = false
        start { result = it; done = true }
        repeat(100) {
            if (done) return result
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        throw AssertionError("no answer")
    }
}
