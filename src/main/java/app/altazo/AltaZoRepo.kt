package app.altazo

import kotlinx.coroutines.flow.Flow
import io.reactivex.rxjava3.core.Single

/**
 * A reminder is due per featureKey until that key is logged.
 */
interface AltaZoRepo {

    /**
     * 回傳是否應該提醒使用者（Flow 版本）
     *
     * 提醒使用者：（狀態為 DB 之中沒有這個 key）
     * 不提醒使用者：（狀態為 DB 之中已經有這個 key 紀錄）
     */
    fun shouldRemindFlow(featureKey: String): Flow<Boolean>

    /**
     * 回傳是否應該提醒使用者
     */
    fun shouldRemind(featureKey: String): Single<Boolean>

}
