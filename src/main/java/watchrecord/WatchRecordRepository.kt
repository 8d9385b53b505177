/*
 * Declares how a user's watch records are fetched from the remote API, cached in a local database,
 * built and uploaded. Methods with a Local name read the database only, while the others go
 * through the API first. uploadWatchRecord and saveWatchRecordLocally return nothing, so callers
 * learn of failures only through errorBlock, or not at all.
 */
package watchrecord

import app.database.model.ContentExtras
import app.database.model.ContentRecord
import app.drama.display.WatchRecordItem
import io.reactivex.rxjava3.core.Single

interface WatchRecordRepository {

    /**
     * Takes the same arguments as getLocalWatchRecords but refreshes the stored records for this
     * drama from the API before returning them.
     */
    fun getWatchRecords(userId: String, dramaId: String): Single<List<ContentRecord>>

    fun createWatchRecord(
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
    ): ContentRecord

    /**
     * errorBlock is the only failure signal; success is not reported.
     */
    fun uploadWatchRecord(watchRecord: ContentRecord, errorBlock: (Throwable) -> Unit)

    /**
     * 取得列表觀看紀錄（播放歷程）透過 API 初始化表資料
     */
    fun getWatchHistory(userId: String): Single<List<ContentExtras>>

    /**
     * 取得列表觀看紀錄（播放歷程）透過 當前資料庫 觀看紀錄
     */
    fun getLocalWatchHistory(userId: String): Single<List<ContentExtras>>

    /**
     * 儲存觀看紀錄至資料庫中
     */
    fun saveWatchRecordLocally(watchRecord: ContentRecord)

    /**
     * 取得精簡觀看紀錄
     */
    fun getRecentWatchRecords(userId: String): Single<List<WatchRecordItem>>

    /**
     *  透過單劇集ID，取得本地端觀看記錄
     */
    fun getLocalWatchRecords(userId: String, dramaId: String): Single<List<ContentRecord>>
}
