/*
 * A daily background job runs when there is a network connection. It checks that the member is
 * logged in and that the watch-next feature is supported, then fetches all dramas and the member's
 * watch history together, and once both succeed it clears the watch-next data for that member.
 * enqueueDailySync registers the schedule under a unique name. WorkManager then builds the worker,
 * which resolves its repositories from Koin on first use and calls syncWatchNext from doWork.
 */
package com.welsavo.app.brivetec.tv.worker

import io.reactivex.rxjava3.core.Single
import logging.Logger
import repository.DramaRepository
import watchrecord.WatchRecordRepository
import app.partner.feature.MemberManager
import app.partner.feature.WatchNextManager
import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WatchNextSynchronizer(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {

    private val dramaRepository by inject<DramaRepository>()
    private val watchRecordRepository by inject<WatchRecordRepository>()
    private val userRepository by inject<MemberManager>()
    private val syncRepository by inject<WatchNextManager>()

    /**
     * Only an exception thrown synchronously out of syncWatchNext gives failure; errors that reach
     * the subscription's error consumer are logged instead.
     */
    override fun doWork(): Result {
        return try {
            syncWatchNext()
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    @SuppressLint("CheckResult")
    @Synchronized
    fun syncWatchNext() {
        // If either check fails, nothing is fetched and doWork still returns success.
        if (userRepository.isMemberLoggedIn() && syncRepository.isSupported()) {
            // zip emits only after both sources succeed; if either one fails, the error consumer
            // runs and clearForUser is skipped.
            Single.zip(
                dramaRepository.syncAllDramas(),
                watchRecordRepository.getWatchHistory(userRepository.profile.id),
            ) { dramas, watchRecords -> dramas to watchRecords }.subscribe(
                { syncRepository.clearForUser(userRepository.profile.id) },
                { Logger.e(TAG, "Daily sync dramas and watch record occur exception.", it) },
            )
        }
    }

    companion object {
        private const val TAG = "WatchNextSynchronizer"

        fun enqueueDailySync(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // A 24-hour period with a 1-hour flex lets each run happen within the last hour of its
            // period.
            val work = PeriodicWorkRequest.Builder(WatchNextSynchronizer::class.java, 24, TimeUnit.HOURS, 1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()

            // With KEEP, an existing work item of this name stays in place and the new request is
            // dropped, so repeated calls do not reset the schedule.
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniquePeriodicWork(
                    "SyncDramasAndWatchRecord",
                    ExistingPeriodicWorkPolicy.KEEP,
                    work,
                )
        }
    }
}
