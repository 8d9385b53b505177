/*
 * Keeps a local table of in-progress episodes in step with the platform's watch next row and with
 * the member's viewing history. Construction starts two subscriptions: one cancels a running sync
 * whenever a profile emission finds the member logged out, and one reacts to each table change by
 * removing row programs whose contentId is gone and adding or updating a program for each
 * remaining record. clearForUser rebuilds the table from the user's history, using playback info
 * to keep, advance or drop each episode, while updateProgress and removeFromWatchNext edit single
 * records. Database work is scheduled on the io scheduler and errors are only logged.
 */
package app.partner.feature

import android.annotation.SuppressLint
import android.content.Context
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import app.database.model.DramaWatchRecord
import app.database.model.WatchEpisodeRecord
import app.database.model.WatchJoinDramaForWatchNext as WatchNextEntry
import app.playback4.PlaybackRepository
import resource.ResourceProvider
import app.watch.EpisodeUtils
import app.watch.WatchNextUtils

@SuppressLint("CheckResult", "RestrictedApi")
class WatchNextSyncManager internal constructor(
    private val context: Context,
    private val memberManager: MemberManager,
    private val resourceProvider: ResourceProvider,
    private val playbackRepository: PlaybackRepository,
    private val database: BriveTecDatabase
) : WatchNextManager() {

    private val tag = WatchNextSyncManager::class.java.simpleName
    /**
     * Holds the pipeline started by clearForUser so a later call or a logout can cancel it.
     */
    private var syncDisposable: Disposable? = null

    init {
        memberManager.profileFlowable.subscribe(
            {
                if (memberManager.isLoggedOut()) {
                    syncDisposable?.dispose()
                }
            },
            {
                Logger.warn(tag, "Handle logout occur exception.", it)
            }
        )

        // The change stream only acts as a trigger; each emission re-reads the whole list, and
        // reconciling runs before any program is shown, so stale programs are removed before
        // current ones are added.
        database.tokenDao.observeContents()
            .subscribeOn(Schedulers.io())
            .map { database.tokenDao.listContents() }
            .map { reconcileWatchNextList(it) }
            .flatMapIterable { it }
            .map { showWatchNextNotification(it) }
            .subscribe(
                {},
                {
                    // An error ends this subscription, so after it is logged later table changes
                    // no longer reach the row.
                    Logger.warn(tag, "Watch next flowable occur exception.", it)
                }
            )
    }

    // Removes programs from the system watch next row that are no longer in the local list.
    private fun reconcileWatchNextList(lineTvWatchNextList: List<DramaWatchRecord>): List<DramaWatchRecord> {
        WatchNextUtils.getWatchNextPrograms(context).forEach { program ->
            if (lineTvWatchNextList.firstOrNull { it.contentId == program.contentId } == null) {
                WatchNextUtils.removeProgram(context, program.contentId)
            }
        }
        // Returns its input unchanged so the chain can go on to show each record.
        return lineTvWatchNextList
    }

    private fun showWatchNextNotification(item: DramaWatchRecord) {
        val title =
            resourceProvider.getString(R.string.watch_next_title, item.dramaName, item.contentId)
        WatchNextUtils.addOrUpdateProgram(context, title, item)
    }

    /**
     * An existing record is copied, so fields not listed here keep their values while updateAt
     * becomes now; without one, a new record gets 0L and the current time in its last three
     * positions.
     */
    private fun buildWatchNextEntity(
        contentId: String,
        episodeId: Int,
        episodeName: String,
        positionMillis: Long,
        durationMillis: Long,
        userEngageAt: Long,
        existingEntity: WatchEpisodeRecord?
    ): WatchEpisodeRecord {
        val now = System.currentTimeMillis()
        return existingEntity?.copy(
            contentId = contentId,
            episodeId = episodeId,
            episodeName = episodeName,
            positionMillis = positionMillis,
            durationMillis = durationMillis,
            engageAt = userEngageAt,
            updateAt = now
        ) ?: WatchEpisodeRecord(
            contentId,
            episodeId,
            episodeName,
            positionMillis,
            durationMillis,
            userEngageAt,
            0L,
            now,
            now
        )
    }

    /**
     * Pairs server entries with cached records by contentId. For example, server {A, B} and cache
     * {B, C} give discardIds [C], a new record for A and a copy of cached B carrying the server
     * values.
     */
    private fun syncWatchNextEntries(pair: Pair<List<WatchNextEntry>, List<WatchEpisodeRecord>>) {
        val serverWatchNext = pair.first
        val localCache = pair.second

        val discardIds = mutableListOf<String>()
        if (serverWatchNext.isEmpty()) {
            localCache.forEach { discardIds.add(it.contentId) }
        } else {
            localCache.forEach { cachedItem ->
                if (serverWatchNext.firstOrNull { it.contentId == cachedItem.contentId } == null) {
                    discardIds.add(cachedItem.contentId)
                }
            }
        }

        val addOrUpdateList = serverWatchNext.map { newItem ->
            buildWatchNextEntity(
                contentId = newItem.contentId,
                episodeId = newItem.episodeId,
                episodeName = newItem.episodeName,
                positionMillis = newItem.positionMillis,
                durationMillis = newItem.durationMillis,
                userEngageAt = newItem.userEngageAt,
                existingEntity = localCache.firstOrNull { it.contentId == newItem.contentId }
            )
        }

        database.tokenDao.applySync(discardIds, addOrUpdateList)
    }

    /**
     * The history list is read when this method is called, on the caller's thread, while each
     * playback fetch blocks on the io thread one item at a time.
     */
    private fun fetchPlaybackItems(userId: String): Single<List<WatchNextEntry>> {
        return Observable.fromIterable(database.userDao.listActors(userId))
            .map {
                // If the fetch fails, the item still passes on with its previous end position.
                try {
                    val entry = playbackRepository.fetchDrama(it.contentId, it.episodeId)
                        .blockingGet()

                    // The postlude start marks where the episode content ends.
                    entry.chapters.firstOrNull { chapter ->
                        chapter.type.name.equals("POSTLUDE", true)
                    }?.run {
                        // Mutates the history item in place so the finish checks below use the
                        // postlude start.
                        it.endPositionMillis = start
                    }
                } catch (ex: Exception) {
                    Logger.warn(
                        tag,
                        "Fetch ${it.contentId}-${it.episodeId} playback occur exception.",
                        ex
                    )
                }
                it
            }
            .filter {
                // Drops an item only when it is finished and is the last available episode. For
                // example, with episodeAvailable 10, a finished episode 10 is dropped, while a
                // finished episode 4 is kept.
                it.episodeId != it.episodeAvailable ||
                        !EpisodeUtils.isFinished(it.positionMillis, it.endPositionMillis, it.durationMillis)
            }
            .map {
                // A finished episode that was kept is advanced to the next one with position and
                // duration reset to 0, so episode 4 becomes episode 5 at the start.
                if (EpisodeUtils.isFinished(it.positionMillis, it.endPositionMillis, it.durationMillis)
                ) {
                    it.copy(
                        episodeId = it.episodeId + 1,
                        episodeName =
                            resourceProvider.getString(R.string.watch_next_title_episode, it.episodeId + 1),
                        positionMillis = 0L,
                        durationMillis = 0L
                    )
                } else {
                    it
                }
            }
            .toList()
    }

    private fun loadWatchNextCache(): Single<List<WatchEpisodeRecord>> {
        // fromCallable defers the query until subscription, so it runs on the io scheduler along
        // with the zip.
        return Single.fromCallable { database.tokenDao.listUpserts() }
    }

    /**
     * The lock only covers setting up the delete; the delete itself runs later on io.
     */
    @Synchronized
    override fun removeFromWatchNext(contentId: String) {
        Single.fromCallable { database.tokenDao.deleteContent(contentId) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {},
                {
                    Logger.warn(tag, "Delete watch next occur exception.", it)
                }
            )
    }

    @Synchronized
    override fun clearForUser(userId: String) {
        // Cancels any earlier sync so only the latest user's sync writes to the table.
        syncDisposable?.dispose()
        // zip waits for both the playback list and the cached list before reconciling them.
        syncDisposable = Single.zip(
            fetchPlaybackItems(userId),
            loadWatchNextCache(),
            { playback, cache -> Pair(playback, cache) }
        )
            .subscribeOn(Schedulers.io())
            .map { syncWatchNextEntries(it) }
            .subscribe(
                {},
                {
                    Logger.error(tag, "Sync watch next occur exception.", it)
                }
            )
    }

    @Synchronized
    override fun updateProgress(
        contentId: String,
        episodeId: Int,
        episodeName: String,
        positionMillis: Long,
        durationMillis: Long,
        userEngageAt: Long
    ) {
        Single.fromCallable {
            // The existing record, or null, decides between insert and update and supplies the
            // fields the copy keeps.
            val locked = database.tokenDao.findContent(contentId)
            val watchNextEntity = buildWatchNextEntity(
                contentId,
                episodeId,
                episodeName,
                positionMillis,
                durationMillis,
                userEngageAt,
                locked
            )
            if (locked == null) {
                database.tokenDao.insertContent(watchNextEntity)
            } else {
                database.tokenDao.updateContent(watchNextEntity)
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {},
                {
                    Logger.error(tag, "Upsert watch next occur exception.", it)
                }
            )
    }

    override fun isSupported(): Boolean = WatchNextUtils.isSupported()
}
