package app.watch

import logging.Logger
import resource.ResourceProvider
import com.welsavo.app.brivetec.tv.R
import api.model.ApiEpisode
import app.database.model.ContentRecord
import app.model2.Package
import drama.model.Episode

/**
 * EpisodeUtils: A collection of utilities for managing episode-related data and logic.
 *
 * 劇集工具類：提供劇集相關的數據管理與邏輯處理的工具集合。
 */
class EpisodeUtils {
    /**
     * 売上授權狀態。
     *
     * 用於判斷當前授權狀態是否結果要單集購買或套餐購買
     * @param availableWatch 是否可觀看
     * @param authority 授權狀態
     *
     */
    data class EpisodeAvailableState(
        val availableWatch: Boolean,
        val authority: AvailableAuthority
    ) {
        /**
         * Each member's type string maps back to the same member through fromName; "Default" gets
         * there through the else branch, not by a match of its own.
         */
        sealed class AvailableAuthority(val type: String) {
            data object NeedLogin : AvailableAuthority("Default")
            data object Package : AvailableAuthority("TOPIC")
            data object Vip : AvailableAuthority("VIP")
            data object Voucher : AvailableAuthority("FAKEVOUCHER")

            companion object {
                /**
                 * The match is exact and case-sensitive. Null, unknown or differently cased values
                 * all become NeedLogin.
                 */
                fun fromName(value: String?): AvailableAuthority {
                    return when (value) {
                        "VIP" -> Vip
                        "TOPIC" -> Package
                        "FAKEVOUCHER" -> Voucher
                        else -> NeedLogin
                    }
                }
            }
        }
    }

    /**
     * 存放與集數相關的逻輯處理工具函數
     */
    companion object helper {

        /**
         * 取得試看授權狀態，用於判斷目前集數是否可試看以及是否需要觸發顯示支付的Action
         *
         * 處理邏輯：
         * 是否已登入
         * 是否試看免費劇
         * 需要單集購劇還是升級VIP
         *
         * @param isLogin 是否已登入
         * @param isFreeDrama 試看劇是否為免費劇
         * @param userPackages 用戶已購套餐
         * @param isVipDrama 試看劇是否為VIP專屬劇
         * @param testWatchPackages 試看劇指定的套餐
         * @param testWatchId 試看劇集数id
         * @param testWatchDuration 試看劇集數長度
         *
         * @return [EpisodeAvailableState]，集數是否可觀看和授權狀態
         *
         */
        fun getTestWatchAbility(
            isLogin: Boolean,
            isFreeDrama: Boolean,
            userPackages: List<Package>,
            isVipDrama: Boolean,
            testWatchPackages: List<Package>?,
            testWatchId: Long,
            testWatchDuration: Long
        ): EpisodeAvailableState {
            // 判斷登入狀態
            return if (!isLogin) {
                // A logged-out user is never allowed to watch, whatever the free or VIP flags say.
                EpisodeAvailableState(
                    availableWatch = false,
                    authority = EpisodeAvailableState.AvailableAuthority.NeedLogin
                )
            } else {
                // When the episode names its own packages, they alone decide the result and the
                // free and VIP flags are ignored. A null list and an empty list both take the VIP
                // branch.
                if (!testWatchPackages.isNullOrEmpty()) {
                    // 指定套餐中有代金券套餐則為 Voucher，否則為 Package
                    val authority = testWatchPackages
                        .firstOrNull {
                            // One voucher-typed package anywhere in the list is enough to report
                            // Voucher, whatever its position.
                            EpisodeAvailableState.AvailableAuthority.fromName(it.type) ==
                                    EpisodeAvailableState.AvailableAuthority.Voucher
                        }?.let {
                            EpisodeAvailableState.AvailableAuthority.Voucher
                        } ?: EpisodeAvailableState.AvailableAuthority.Package

                    // Ownership is matched by package id only; the package type is not compared,
                    // so owning any listed package counts.
                    val isHadVoucher = userPackages.any { up ->
                        testWatchPackages.any { tp -> up.id == tp.id }
                    }

                    // The range is half-open. With testWatchDuration 3, ids 1 and 2 match and 3
                    // does not. Ids of zero or less never match, and a duration of 1 or less
                    // leaves the range empty.
                    EpisodeAvailableState(
                        availableWatch = isHadVoucher || testWatchId in 1..<testWatchDuration,
                        authority = authority
                    )
                } else {
                    // Authority is Vip here even when availableWatch is true because the drama is
                    // free or not VIP.
                    EpisodeAvailableState(
                        availableWatch = isFreeDrama || !isVipDrama || testWatchId in 1..<testWatchDuration,
                        authority = EpisodeAvailableState.AvailableAuthority.Vip
                    )
                }
            }
        }

        /**
         * 取得集數授權狀態，用於判斷會員目前是否可觀看該集以及需要觸發的Action
         *
         * 處理邏輯：
         * 依 [getTestWatchAbility] 判斷登入、套餐與VIP
         * 限免時間已到的集數，已登入即可觀看
         *
         * @param isLogin 是否已登入
         * @param subProvidersIsEmpty 會員是否為VIP
         * @param isTest 會員已購套餐
         * @param vip 集數是否為VIP專屬
         * @param packages 集數指定的套餐
         * @param freeForLimitTimestamp 集數限免時間戳(ms)，0 為無限免
         * @param currentTimestamp 目前時間戳(ms)
         *
         * @return [EpisodeAvailableState]，集數是否可觀看和授權狀態
         */
        fun checkAvailability(
            isLogin: Boolean,
            subProvidersIsEmpty: Boolean,
            isTest: List<Package>,
            vip: Boolean,
            packages: List<Package>?,
            freeForLimitTimestamp: Long,
            currentTimestamp: Long
        ): EpisodeAvailableState {
            // No test-watch range is given, so only ownership, VIP and login decide here.
            val state = getTestWatchAbility(
                isLogin = isLogin,
                isFreeDrama = subProvidersIsEmpty,
                userPackages = isTest,
                isVipDrama = vip,
                testWatchPackages = packages,
                testWatchId = 0L,
                testWatchDuration = 0L
            )
            // The same rule as findResumeIndex: a non-zero free timestamp already past opens it.
            val isFreeNow = freeForLimitTimestamp != 0L && freeForLimitTimestamp < currentTimestamp
            return if (isLogin && isFreeNow) state.copy(availableWatch = true) else state
        }

        /**
         * 根據集數狀態返回集數顯示文字。
         *
         * 處理邏輯：
         * 1. 若已解鎖集數不小於 0 且更新集數為 0，顯示 episode_title 文字
         * 2. 若已解鎖集數大於 0：
         *    a. 不大於更新集數，顯示 episode_is_updated 文字
         *    b. 大於更新集數，顯示 episode_is_not_update 文字
         * 3. 若已解鎖集數為 0，顯示 episode_is_not_update 文字；小於 0 則返回空字串
         *
         *
         * @param resourceProvider 文字資源提供者
         * @param availableEpisodeCount 當前已解鎖的集數
         * @param episodeNumber 需要顯示的集數編號
         * @param updateEpisodeCount 當前劇集更新集數
         * @return 該劇集的狀態文字
         */
        fun buildEpisodeLabel(
            resourceProvider: ResourceProvider,
            availableEpisodeCount: Int,
            episodeNumber: Int,
            updateEpisodeCount: Int
        ): String {
            // Zero counts as watchable. Only a negative count yields the empty label.
            val isWatchable = availableEpisodeCount >= 0

            // An update count of zero shows the plain title, whatever the other counts are.
            val label = if (isWatchable && updateEpisodeCount == 0) {
                resourceProvider.getString(R.string.episode_title)
            } else {
                if (availableEpisodeCount > 0) {
                    // The update count is non-zero here. With 5 unlocked, an update count of 5 or
                    // more gives episode_is_updated, and 4 or less gives episode_is_not_update.
                    if (availableEpisodeCount <= updateEpisodeCount) {
                        resourceProvider.getString(R.string.episode_is_updated, episodeNumber)
                    } else {
                        resourceProvider.getString(R.string.episode_is_not_update, episodeNumber)
                    }
                } else {
                    // The unlocked count is zero or negative here. Zero gives
                    // episode_is_not_update, and negative gives the empty string.
                    if (isWatchable) {
                        resourceProvider.getString(R.string.episode_is_not_update, episodeNumber)
                    } else {
                        ""
                    }
                }
            }
            return label
        }

        /**
         * 查找劇集列表中指定集數id的集數，無則返回null。
         *
         * @param episodeId 指定集數的id
         * @param episodes 劇集列表
         *
         * @return [Episode]，找到的集數，無則為null
         */
        fun findEpisodeById(
            episodeId: Int,
            episodes: List<Episode>
        ): Episode? {
            // When ids repeat, the first match in list order is returned.
            val episode = episodes.find { it.episodeId == episodeId }
            return episode
        }


        /**
         * 返回進入播放時的集數位置。
         *
         * 處理邏輯：
         * 如果有觀看紀錄，則返回紀錄中的集數在列表中的 index（如無則返回 0）；
         * 否則如果需要重頭看則返回 0；
         * 否則返回首個可觀看（非VIP或限免時間已到）的集數 index（如無則返回 0）。
         *
         * @param isToStart 是否需要重頭看
         * @param episodes 劇集詳情頁當中的集數列表
         * @param history 觀看紀錄
         *
         * @return 返回[0,集数-1]之间的值，找不到返回0
         */
        fun findResumeIndex(
            isToStart: Boolean,
            episodes: List<Episode>,
            history: ContentRecord?,
        ): Int {
            val index = when {
                // History wins over isToStart. An id missing from the list gives 0, because
                // indexOfFirst's -1 is coerced.
                history != null -> episodes.indexOfFirst { it.episodeId == history.episodeAvailable }
                    .coerceAtLeast(0)

                !isToStart -> {
                    // An episode qualifies if it is not VIP, or if its free timestamp is non-zero
                    // and already past the device clock. If none qualifies, index 0 is returned
                    // even if it is locked.
                    episodes.indexOfFirst {
                        (!it.isVip || (it.freeTimestampMillis != 0L && it.freeTimestampMillis < System.currentTimeMillis()))
                    }
                        .coerceAtLeast(0)
                }

                else -> 0
            }
            return index
        }

        /**
         * 根據指定集數id，回調是否已無下集，以及下集的位置、集名與劇名。
         *
         * 處理邏輯：
         * 1. 根據 id 找到當前集數在集數列表中的位置
         * 2. 若當前為最後一集，則回調 (true, null, null, null)
         * 3. 若有下集，則回調 (false, 下集index, 下集集名, 劇名)
         * @param episodeId 目標id的集數
         * @param episodes 該劇集當中的集數列表
         * @param back 下集資訊的回調
         *
         *
         */
        fun notifyNextEpisode(
            episodeId: Int,
            episodes: List<Episode>?,
            back: (Boolean, Int?, String?, String?) -> Unit
        ) {
            // 根據 id 找到當前集數在集數列表中的位置
            episodes?.forEachIndexed { index, episode ->
                val openNextEp = index + 1
                // The callback runs once for each matching episode. A null list or an absent id
                // never invokes it.
                if (episode.episodeId == episodeId) {


                    // 若當前為最後一集，則回調下集為空
                    // 否則返回下集index、集名及劇名
                    val hasNextEp = episodes.listIterator(openNextEp).hasNext()

                    when (hasNextEp) {
                        true -> back.invoke(
                            false,
                            openNextEp,
                            episodes[openNextEp].episodeName,
                            episodes[openNextEp].dramaName
                        )

                        // A first argument of true means there is no next episode.
                        false -> back.invoke(true, null, null, null)
                    }
                }
            }
        }


        /**
         * 計算要使用的播放位置。
         *
         * 處理邏輯：
         * 如果目前播放位置為空，則使用舊位置；
         * 如果新的播放位置小於等於舊的位置，則使用舊位置；
         * 否則如果達到觀看結束時間，返回0以從頭播放，未達到則使用新位置。
         *
         * @param playerPosition 目前播放器的播放位置
         * @param duration 整集時長
         * @param oldStartFrom 上次播放位置
         * @param secondLastWatchable 上次可觀看的結束時間
         *
         * @return 要使用的播放位置
         */
        fun resolvePosition(
            playerPosition: Long?,
            duration: Long,
            oldStartFrom: Long?,
            secondLastWatchable: Long?,
        ): Long? {
            // A null player position keeps oldStartFrom, which may itself be null.
            var rtnPosition = oldStartFrom
            if (playerPosition != null) {
                rtnPosition =
                    if (oldStartFrom != null && playerPosition <= oldStartFrom) {
                        oldStartFrom
                    } else {
                        // Reached when moving forward or when there is no stored position. Passing
                        // the end resets to 0 so the next play starts over.
                        resolveProgress(
                            playerPosition,
                            secondLastWatchable,
                            duration
                        )
                    }
            }
            return rtnPosition
        }

        /**
         * 根據是否已播完返回起始播放位置。
         *
         * 處理邏輯：
         * 如果達到觀看結束時間，直接返回0以從頭播放；
         * 否則返回當前播放位置。
         *
         * @param playerPosition 目前播放器的播放位置
         * @param secondLastWatchable 上次可觀看的結束時間
         * @param duration 整集時長
         *
         * @return 實際起始播放時間點(ms)
         */
        fun resolveProgress(
            playerPosition: Long,
            secondLastWatchable: Long?,
            duration: Long,
        ): Long {
            val isDramaEnd = isFinished(playerPosition, secondLastWatchable, duration)
            return if (isDramaEnd) 0 else playerPosition
        }


        /**
         * 判斷當前播放位置是否達到結束時間。
         *
         * 處理邏輯：
         * 如果已到達可觀看結束時間，則返回true；
         * 如果沒有可觀看結束時間且播放進度達 99%，也返回true；否則返回false。
         *
         * @param playerPosition 目前播放器的播放位置
         * @param secondLastWatchable 上次可觀看的結束時間
         * @param duration 整集時長
         *
         * @return [Boolean]，是否達到結束時間
         */
        fun isFinished(
            playerPosition: Long,
            secondLastWatchable: Long?,
            duration: Long
        ): Boolean {
            val reachSecondLastWatchableSec =
                isWithinWatchWindow(playerPosition, secondLastWatchable, duration)
            // The 99% rule applies only when secondLastWatchable is null. A non-null value outside
            // 1..duration (0, negative or beyond the end) disables both checks, so the result is
            // false.
            return reachSecondLastWatchableSec ||
                    (secondLastWatchable == null && isWatchedEnough(playerPosition, duration))
        }


        /**
         * 判斷指定集數是否為集數列表中的最後一集。
         *
         * 處理邏輯：
         * 只要當前集數在集數列表的最後一個，則返回true；否則返回false。
         * 找不到指定集數時，以第一集判斷。
         * @param episodeId 集數id
         * @param episodes 試看劇集列表
         *
         * @return [Boolean]，是否為最後一集
         */
        fun isLastEpisode(episodeId: Int, episodes: List<Episode>): Boolean {
            // An absent id is treated as index 0, so it counts as last only in a one-episode list.
            // An empty list gives 1 != 0, which is false.
            val lastIndex = episodes.indexOfFirst { it.episodeId == episodeId }.coerceAtLeast(0) + 1
            val isLastEpisode = lastIndex == episodes.size
            Logger.debug(TAG, "檢查第 ${episodeId} 集，是否為最後一集 $isLastEpisode")
            return isLastEpisode
        }


        /**
         * 判斷指定集數是否為集數列表中的最後一集。
         *
         * 處理邏輯：
         * 只要當前集數在集數列表的最後一個，則返回true；否則返回false。
         * 找不到指定集數時，以第一集判斷。
         * @param episodeId 集數id
         * @param episodes 試看劇集列表
         *
         * @return [Boolean]，是否為最後一集
         */
        fun isLastEpisodeInList(episodeId: Int, episodes: List<ApiEpisode>): Boolean {
            // Applies the same rule as isLastEpisode, to ApiEpisode lists.
            val lastIndex = episodes.indexOfFirst { it.episodeId == episodeId }.coerceAtLeast(0) + 1
            val isLastEpisode = lastIndex == episodes.size
            Logger.debug(TAG, "檢查第 ${episodeId} 集，是否為最後一集 $isLastEpisode")
            return isLastEpisode
        }


        /**
         * 判斷是否已到達可觀看結束時間。
         *
         * 1. 可觀看結束時間需在 1 至整集時長之間，否則返回false
         * 2. 播放位置大於等於可觀看結束時間，返回true
         * 3. 可觀看結束時間與播放位置都在結束前 5 秒內，也返回true
         *
         *
         * @param playerPosition 目前播放器的播放位置
         * @param secondLastWatchable 最後可觀看的時間
         * @param durationInWindow 整集時長
         *
         * @return 是否已到達可觀看結束時間
         */
        private fun isWithinWatchWindow(
            playerPosition: Long, // 單位毫秒
            secondLastWatchable: Long?,
            durationInWindow: Long // 單位毫秒
        ): Boolean {
            // Values outside 1..durationInWindow are dropped, which makes the result false.
            val closingUpdateTime =
                secondLastWatchable?.takeIf { it in 1..durationInWindow }
            return closingUpdateTime?.let {
                // This return leaves isWithinWatchWindow itself, because let is inline.
                if (playerPosition >= closingUpdateTime) return true
                // The final 5 seconds, inclusive; with duration 60000 the window is 55000..60000.
                // If both values fall inside it, the end counts as reached even before the closing
                // time, e.g. closing 59000 with position 56000.
                val watchWindow = LongRange(durationInWindow - (5 * 1000L), durationInWindow)
                closingUpdateTime in watchWindow && playerPosition in watchWindow
            } ?: false
        }


        /**
         * 判斷播放進度是否達到 99%。
         *
         * 處理邏輯：
         * 如果整集時長不大於0，返回false；播放進度達 99% 或以上則返回true；否則返回false。
         *
         * @param playerPosition 目前播放器的播放位置
         * @param duration 整集時長
         *
         */
        private fun isWatchedEnough(
            playerPosition: Long,
            duration: Long
        ): Boolean {
            // A duration of zero or less never counts as watched, which also avoids dividing by
            // zero.
            return if (duration <= 0)
                false
            else {
                // Float division; for a 600000 ms episode the threshold is reached around 594000.
                return ((playerPosition / duration.toFloat()) >= 0.99f)
            }
        }

        private val TAG = "EpisodeUtils"
    }
}
