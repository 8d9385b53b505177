/*
 * Mirrors drama watch records into the Android TV system Watch Next table through the tvprovider
 * library, and only on API level O and above. Each public operation first checks isSupported. It
 * then reads the whole table with getWatchNextPrograms and finds rows by contentId. removeProgram
 * deletes the first match. addOrUpdateProgram builds a program from a DramaWatchRecord and either
 * updates the matched row by its id or publishes a new row. Both writing methods are synchronized
 * on the companion object, so inside one process their read-then-write steps never interleave.
 */
package app.watch

import logging.Logger
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import app.database.model.DramaWatchRecord
import app.deeplink.DeepLinkUris
import androidx.tvprovider.media.tv.PreviewChannelHelper

/**
 * WatchNextUtils: An abstraction for reading, adding, updating and removing Watch Next content.
 *
 * 可用於TV的接口
 *
 */
@SuppressLint("RestrictedApi")
class WatchNextUtils private constructor() {

    /**
     * All members live here, and the private constructor keeps callers from creating instances.
     */
    companion object {
        /**
         * 是否支援 TV 的 Watch Next 接口
         *
         */
        fun isSupported(): Boolean {
            // Only supported from version O
            // 僅支援版本 O 及以上
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        }

        /**
         * 查詢剩餘待觀看的節目數據
         *
         * @param context 上下文
         *
         * @return 節目列表
         */
        fun getWatchNextPrograms(context: Context): List<WatchNextProgram> {
            // Below O the Watch Next provider cannot be used, so callers get an empty list and no
            // query is made.
            if (!isSupported()) return emptyList()
            val programList = mutableListOf<WatchNextProgram>()
            try {
                // A null selection and null arguments return every row, and the library projection
                // gives fromCursor the columns it reads.
                val cursor = context.contentResolver.query(
                    TvContractCompat.WatchNextPrograms.CONTENT_URI,
                    WatchNextProgram.PROJECTION,
                    null,
                    null,
                    null,
                )
                // The inner finally closes the cursor even when reading a row throws.
                try {
                    if (cursor?.moveToFirst() == true) {
                        do {
                            val program = WatchNextProgram.fromCursor(cursor)
                            programList.add(program)
                        } while (cursor.moveToNext())
                    }
                } finally {
                    cursor?.close()
                }
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException is caught, and rows read before the failure stay
                // in the returned list.
                Logger.error(TAG, "Error retrieving system watch next programs", e)
            }

            return programList
        }


        /**
         * 移除待觀看節目數據
         *
         * @param context 上下文
         * @param contentId 節目數據ID
         *
         * @return 被移除節目的Uri，移除失敗或找不到時返回null
         */
        @Synchronized
        fun removeProgram(context: Context, contentId: String): Uri? {
            if (!isSupported()) return null

            // Only the first row with this contentId is taken, so any duplicate rows stay in the
            // table.
            val programToDelete =
                getWatchNextPrograms(context).firstOrNull { it.contentId == contentId }
            if (programToDelete == null) {
                Logger.warn(TAG, "No program found in system watch next table with content id $contentId")
            }
            // The return statements inside let leave removeProgram directly. A missing row or a
            // null id gives null.
            return programToDelete?.id?.let {
                val programUri = TvContractCompat.buildWatchNextProgramUri(it)
                val deleteCount =
                    context.contentResolver.delete(programUri, null, null)
                // The URI names a single row id, so exactly one deleted row counts as success. Any
                // other count, such as 0, returns null.
                if (deleteCount == 1) {
                    Logger.info(TAG, "Content successfully removed from system watch next table.")
                    return programUri
                } else {
                    Logger.warn(TAG, "Content failed to be removed from system watch next table. (delete count $deleteCount)")
                    return null
                }
            }
        }


        /**
         * 添加或更新下次觀看節目數據
         *
         * 處理邏輯：
         *  1.	已存在相同內容ID的節目則更新，否則新增
         *
         * @param context 上下文
         * @param title 節目標題
         * @param watchNext 節目數據
         *
         */
        @Synchronized
        fun addOrUpdateProgram(context: Context, title: String, watchNext: DramaWatchRecord) {

            // Below O the call returns without writing anything.
            if (!isSupported()) return
            // The whole table is read again on every call, so each lookup costs one full query.
            val existingProgram = getWatchNextPrograms(context).firstOrNull { it.contentId == watchNext.contentId }
            // Starting the builder from the existing program keeps its stored fields that the
            // setters below do not overwrite.
            val builder = if (existingProgram == null) WatchNextProgram.Builder() else WatchNextProgram.Builder(existingProgram)

            builder.setContentId(watchNext.contentId)
                .setTitle(title)
                .setType(3)
                .setEpisodeNumber(watchNext.episodeId)
                .setEpisodeTitle(watchNext.episodeName)
                .setPosterArtAspectRatio(watchNext.artAspectRatio)
                .setPosterArtUri(Uri.parse(watchNext.thumbUrl))
                .setReleaseDate(watchNext.year.toString())

            // The intent URI is built from the record's contentId and episodeId together with the
            // "Watch_next" argument.
            val deeplink = DeepLinkUris.buildEpisodeUri(watchNext.contentId, watchNext.episodeId, "Watch_next")
            val uri = Uri.parse(deeplink)
            builder.setIntentUri(uri)

            // Both values must be above zero. For example, position 0 with duration 5000 gives
            // false, which selects the other watch-next type.
            val isPreview = watchNext.positionMillis > 0 && watchNext.durationMillis > 0

            builder.setWatchNextType(
                if (isPreview) 0 else 1
            )
                .setLastPlaybackPositionMillis(watchNext.positionMillis.toInt())
                .setDurationMillis(watchNext.durationMillis.toInt())
                .setLastEngagementTimeUtcMillis(watchNext.engageAt)

            val programToUpdate = builder.build()
            if (existingProgram != null) {
                // Updates target the existing row's id. Only the insert path catches
                // IllegalArgumentException; update errors propagate.
                PreviewChannelHelper(context).updateWatchNextProgram(programToUpdate, existingProgram.id)
                Logger.info(TAG, "Updated program in system watch next row: $programToUpdate")
            } else {
                try {
                    PreviewChannelHelper(context).publishWatchNextProgram(programToUpdate)
                    Logger.info(TAG, "Added program to system watch next row: $programToUpdate")
                } catch (e: IllegalArgumentException) {
                    Logger.error(TAG, "Unable to add program to system watch next row", e)
                }
            }
        }

        /**
         * The class's simple name, "WatchNextUtils", is the tag for every log line above.
         */
        private val TAG = WatchNextUtils::class.java.simpleName
    }

}
