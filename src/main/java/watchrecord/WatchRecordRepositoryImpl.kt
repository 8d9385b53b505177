/*
 * Implements the watch-record repository over a remote data source and the userDao of a local
 * database. getWatchRecords and getWatchHistory wrap API calls with AccessTokenRetry's
 * transformer, turn each ContentMeta into a ContentRecord through buildWatchRecord, store the
 * batch and then return what the database holds. getRecentWatchRecords converts the API page
 * directly and stores nothing. ContentRecord fields are reused under other names, so
 * buildWatchRecord, createWatchRecord and uploadWatchRecord must keep the same field mapping.
 */
package watchrecord

import android.annotation.SuppressLint
import app.database.model.ContentExtras
import app.database.model.ContentRecord
import app.drama.display.WatchRecordDrama
import app.drama.display.WatchRecordDramaInfo
import app.drama.display.WatchRecordItem
import app.network.retry.AccessTokenRetry
import app.network.service.RemoteDataSource
import app.servertime.ServerTimeProvider
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import content.ContentMeta
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import paging.PageResult

/**
 * Needed because uploadWatchRecord and saveWatchRecordLocally discard the Disposable that
 * subscribe returns.
 */
@SuppressLint("CheckResult")
class WatchRecordRepositoryImpl(
    private val watchRecordApiClient: RemoteDataSource,
    private val correctionTimeUtil: ServerTimeProvider,
    private val db: BriveTecDatabase
) : WatchRecordRepository {

    companion object

    private val logTag = WatchRecordRepositoryImpl::class.java.simpleName

    /**
     * 取得劇集觀看記錄並匯入至本地端資料庫中，並回傳資料庫中的紀錄清單。
     *
     * 此方法可達到：
     * 1. 更新資料庫中已觀看記錄。
     * 2. 若不存在的細項，會新增資料。
     *
     * @param userId 使用者ID
     * @param dramaId 劇集ID
     *
     */
    override fun getWatchRecords(userId: String, dramaId: String): Single<List<ContentRecord>> {

        // No scheduler is set in this chain, so upsertAll and findByUserAndDrama run on whichever
        // thread delivers the API result. The final map returns the stored rows rather than the
        // response, so rows stored earlier for this drama remain in the result.
        return watchRecordApiClient.fetchEpisodes(dramaId, userId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .toObservable()
            .flatMapIterable { it }
            .map { buildWatchRecord(userId, it) }
            .toList()
            .map { watchRecords ->
                db.userDao.upsertAll(*watchRecords.toTypedArray())
                watchRecords
            }.map { watchRecords ->
                db
                    .userDao
                    .findByUserAndDrama(userId, dramaId)
            }
    }

    /**
     * 上傳個別觀看紀錄
     */
    override fun uploadWatchRecord(watchRecord: ContentRecord, errorBlock: (Throwable) -> Unit) {
        // ContentRecord must have title set to the user ID; the non-null assertion throws here
        // otherwise.
        val userId = watchRecord.title!!
        val dramaId = watchRecord.dramaId
        val episodeNo = watchRecord.episodeAvailable
        val partNo = watchRecord.rank
        // expiresAt and playedAt hold milliseconds and the API takes seconds: 90500 ms becomes
        // 90.5. This reverses the multiplication by 1000 in buildWatchRecord.
        val progress = watchRecord.expiresAt / 1000.0
        val duration = watchRecord.playedAt / 1000.0
        watchRecordApiClient.saveWatchProgress(
            userId, dramaId,
            episodeNo, partNo,
            progress, duration
        ).compose(AccessTokenRetry.accessTokenRetryTransformer())
            .subscribe({}, { throwable ->
                Logger.appLogger.error(logTag, "Save watch record to remote occur exception.", throwable)
                // Runs on whatever thread the failed request reports its error on.
                errorBlock(throwable)
            })

    }

    /**
     * 取得個人影片的播放紀錄，並替換至資料庫中。
     *
     * 完成後回傳本地端資料庫中的觀看紀錄，請參考 [getLocalWatchHistory]。
     *
     * @param userId 當前使用者ID
     */
    override fun getWatchHistory(userId: String): Single<List<ContentExtras>> {
        // Null items are treated as an empty list, so insertAll may receive no records. This path
        // uses insertAll, while getWatchRecords uses upsertAll.
        return watchRecordApiClient.fetchPlaybackStatus(userId, 0, null).compose(AccessTokenRetry.accessTokenRetryTransformer())
            .toObservable()
            .flatMapIterable { watchRecords -> watchRecords.items.orEmpty() }
            .map { watchRecord -> buildWatchRecord(userId, watchRecord) }
            .toList()
            .map { watchRecords ->
                db.userDao.insertAll(*watchRecords.toTypedArray())
                watchRecords
            }.flatMap {
                // The result comes from the database through getLocalWatchHistory, which runs on
                // the io scheduler.
                getLocalWatchHistory(userId)
            }
    }

    /**
     * 透過當前資料庫紀錄，取觀看記錄。
     */
    override fun getLocalWatchHistory(userId: String): Single<List<ContentExtras>> {
        // fromCallable defers the query until subscription, and subscribeOn keeps it off the
        // caller's thread.
        return Single.fromCallable {
            db.userDao.listMappings(userId)
        }.subscribeOn(Schedulers.io())
    }

    override fun createWatchRecord(
        userId: String,
        dramaId: String,
        dramaName: String,
        premium: Boolean,
        thumbUrl: String,
        duration: Long,
        episodeTotal: Int,
        episodeAvailable: Int,
        episodeName: String,
        progress: Long,
        playAt: Long
    ): ContentRecord {
        // Same field mapping as buildWatchRecord: title holds userId, thumbUrl the drama name,
        // subtitle the thumbnail URL, label the episode name, expiresAt the progress and playedAt
        // the playAt value. The premium argument is stored in free.
        return ContentRecord().apply {
            this.title = userId
            this.dramaId = dramaId
            this.thumbUrl = dramaName
            this.free = premium
            this.subtitle = thumbUrl
            this.durationMillis = duration
            this.episodeTotal = episodeTotal
            this.episodeAvailable = episodeAvailable
            this.label = episodeName
            // uploadWatchRecord sends rank as the part number, so records built here always upload
            // as part 1.
            this.rank = 1
            this.expiresAt = progress
            this.playedAt = playAt
            // Stamped with the server-corrected clock rather than the device clock.
            this.createdAt = correctionTimeUtil.serverTimeMillis()
            this.description = "drama"
            this.premium = true
        }
    }

    override fun saveWatchRecordLocally(watchRecord: ContentRecord) {
        // Fire-and-forget on the io scheduler. Failures are only logged and never reach the
        // caller.
        Single.fromCallable {
            db.userDao.upsertAll(watchRecord)
        }.subscribeOn(Schedulers.io())
            .subscribe({}, { throwable ->
                Logger.appLogger.error(
                    logTag,
                    "Save watch record to local occur exception.",
                    throwable
                )
            })
    }

    /**
     * Nothing here is written to the database; the page is sorted and converted on whatever thread
     * the API result arrives on.
     */
    override fun getRecentWatchRecords(userId: String) = watchRecordApiClient
        .fetchPlaybackStatus(userId, 0, 15)
        .compose(AccessTokenRetry.accessTokenRetryTransformer())
        .map { watchRecords -> toRecordItems(watchRecords) }

    override fun getLocalWatchRecords(
        userId: String,
        dramaId: String
    ): Single<List<ContentRecord>> {
        return Single.fromCallable {
            db
                .userDao
                .findByUserAndDrama(userId, dramaId)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Sorts newest first before converting, then drops items without an id.
     */
    private fun toRecordItems(watchRecordPage: PageResult<ContentMeta>): List<WatchRecordItem> {
        return watchRecordPage.items.orEmpty()
            .sortedWith(RecordDateComparator())
            .mapNotNull { watchRecord ->
                toRecordItem(watchRecord)
            }
    }

    /**
     * The reverse of uploadWatchRecord: seconds become milliseconds, e.g. offset 12.3456 gives
     * expiresAt 12345, with the fraction truncated. A null meta.id throws and fails the whole
     * list, unlike toRecordItem, which skips it. createdAt falls back to 0 when updatedAt is null.
     */
    private fun buildWatchRecord(userId: String, meta: ContentMeta) =
        ContentRecord().apply {
            title = userId
            dramaId = meta.id!!
            thumbUrl = meta.progress?.dramaInfo?.name
            free = meta.progress?.svod ?: false
            subtitle = meta.progress?.posterUrl ?: ""
            durationMillis = (meta.progress?.dramaInfo?.views ?: 0).toLong()
            episodeTotal = meta.progress?.dramaInfo?.releaseEpsCount ?: 0
            episodeAvailable = meta.episodeNum
            label = meta.title
            rank = meta.partNum
            playedAt = (meta.duration * 1000).toLong()
            expiresAt = (meta.offset * 1000).toLong()
            createdAt = meta.updatedAt?.time ?: 0

            description = meta.progress?.dramaInfo?.layoutType
            premium = true
        }


    /**
     * Returns null only when id is missing. A missing progress leaves drama null, a missing
     * dramaInfo leaves dramaInfo null, and null strings become "".
     */
    private fun toRecordItem(meta: ContentMeta): WatchRecordItem? {
        val dramaId = meta.id ?: return null
        val dramaMeta = meta.progress?.dramaInfo
        val dramaInfo = dramaMeta?.let {
            WatchRecordDramaInfo(
                it.name ?: "", it.views, it.layoutType ?: "",
                it.introduction ?: "", it.totalEps, it.releaseEpsCount
            )
        }

        val drama = meta.progress?.let {
            WatchRecordDrama(
                it.posterUrl ?: "",
                it.verticalPosterUrl ?: "",
                it.svod,
                it.areaId,
                dramaInfo
            )
        }
        return WatchRecordItem(
            dramaId,
            meta.episodeNum, meta.partNum,
            meta.title ?: "",
            meta.offset, meta.duration, meta.updatedAt,
            drama
        )
    }

    // 依更新時間排序，最新的排第一個
    private class RecordDateComparator : Comparator<ContentMeta> {
        /**
         * Descending by update time, with null treated as 0: times 2000, null and 1000 sort as
         * 2000, 1000, null. sortedWith is stable, so ties keep the API order.
         */
        override fun compare(o1: ContentMeta, o2: ContentMeta): Int {
            return (o2.updatedAt?.time ?: 0).compareTo(o1.updatedAt?.time ?: 0)
        }
    }

}
