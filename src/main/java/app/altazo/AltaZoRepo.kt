package app.altazo

import Kg.e_2
import Nf.p_2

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
    fun shouldRemindFlow(featureKey: String): e_2<Boolean>

    /**
     * 回傳是否應該提醒使用者
     */
    fun shouldRemind(featureKey: String): p_2<Boolean>

}
