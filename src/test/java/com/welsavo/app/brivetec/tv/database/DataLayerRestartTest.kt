/*
 * Exercises the repositories from Koin's GlobalContext after signInPartnerMember. One test writes
 * a favourite, a watch record and the synced drama list, then stops Koin and reruns the
 * Application's onCreate to build a new container, and reads all three back. The other tests check
 * against StubServer that an expired token leads to a new bearer token, and that requests carry
 * the bearer token and the PaymentGateway user agent.
 */
package com.welsavo.app.brivetec.tv.database

import android.os.Looper
import com.welsavo.app.brivetec.tv.BriveTecApplication
import favorite.FavoriteRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.PaymentGateway
import provider.AccessTokenProvider
import repository.DramaRepository
import server.StubServer
import testing.AppTest
import testing.signInPartnerMember
import watchrecord.WatchRecordRepository

/**
 * The data layer as Koin gives it once the Application has started: what the repositories store
 * stays over a restart of the process, and the API clients carry the member's token, refreshing
 * it when the server says it has run out.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerRestartTest : AppTest() {

    /**
     * Resolves from whichever container is current, so after the restart each call gets the new
     * instances, not the ones from before it.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Blocks for the bearer token the provider holds at this moment.
     */
    private fun bearer() = get<AccessTokenProvider>().awaitBearerToken()

    @Test
    fun favouriteWatchRecordAndSearchableDramasSurviveARestart() {
        val userId = signInPartnerMember()
        val drama = get<DramaRepository>().getDrama("2001").blockingGet()
        assertTrue(get<FavoriteRepository>().addFavorite(userId, drama.dramaId, drama).blockingGet())
        val records = get<WatchRecordRepository>()
        // The 1500L passed here is the value the restarted repository must return as expiresAt
        // below.
        records.saveWatchRecordLocally(records.createWatchRecord(userId, "2001", drama.dramaName, false,
            drama.thumbUrl, 4000L, 3, 2, "Episode 2", 1500L, 4000L))
        get<DramaRepository>().syncAllDramas().blockingGet()
        // Saving may finish off the calling thread, so this polls every 50 ms for up to five
        // seconds until the record can be read. After the deadline the test goes on, and the
        // asserts below catch a missing record.
        val deadline = System.currentTimeMillis() + 5000
        while (records.getLocalWatchRecords(userId, "2001").blockingGet().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }

        // A new process: a new Koin container and database over the same files.
        stopKoin()
        (RuntimeEnvironment.getApplication() as BriveTecApplication).onCreate()
        // Runs what onCreate posted to the main looper before the repositories are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("2001"), get<FavoriteRepository>().getFavorites(userId).blockingGet().map { it.dramaId })
        // single() also fails if the restart left a duplicate record.
        assertEquals(1500L, get<WatchRecordRepository>().getLocalWatchRecords(userId, "2001").blockingGet().single().expiresAt)
        assertEquals(listOf("2001"), get<DramaRepository>().searchLocalDramas("Tea").blockingGet().map { it.dramaId })
    }

    @Test
    fun anExpiredBearerTokenIsRefreshedAndTheCallRetried() {
        val userId = signInPartnerMember()
        val before = bearer()
        // From here on, StubServer treats this member's tokens as expired.
        StubServer.expireTokens(userId)

        // The call must still complete with false rather than an error, which needs the client to
        // refresh the token and retry.
        assertEquals(false, get<FavoriteRepository>().fetchFavoriteStatus("2002").blockingGet())
        // The bearer token after the call must differ from the one taken before it.
        assertNotEquals(before, bearer())
    }

    @Test
    fun apiCallsCarryTheBearerTokenAndUserAgent() {
        signInPartnerMember()
        get<FavoriteRepository>().fetchFavoriteStatus("2003").blockingGet()

        // The last request to this favourite's path is the one just made.
        val sent = StubServer.requests().last { it.get("path").asString == "/user/favorites/2003" }
        assertEquals(bearer(), sent.get("authorization").asString)
        assertEquals(get<PaymentGateway>().userAgent, sent.get("userAgent").asString)
    }
}
