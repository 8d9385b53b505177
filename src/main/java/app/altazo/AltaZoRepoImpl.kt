package app.altazo

import Kg.e_2
import Kg.f_2
import Nf.p_2
import ig.a_2
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import data.reminder.FeatureRemindedLog

class AltaZoRepoImpl(
    private val db: BriveTecDatabase
) : AltaZoRepo {

    override fun shouldRemindFlow(featureKey: String): e_2<Boolean> {
        val logs = db.getWatchDao()
            .findByFeatureKey(featureKey)
        return object : e_2<Boolean> {
            override suspend fun a(collector: f_2<Boolean>) {
                // DB 之中沒有紀錄時才需要提醒
                logs.a(object : f_2<FeatureRemindedLog?> {
                    override suspend fun c(value: FeatureRemindedLog?) {
                        // A null row means the key was never logged, so true; any row gives false,
                        // once per emission.
                        collector.c(null == value)
                    }
                })
            }
        }
    }

    /**
     * Each call writes the key before answering true; the answer never depends on earlier records.
     */
    override fun shouldRemind(featureKey: String): p_2<Boolean> {
        return p_2.q {
            // 將其記錄下來
            db.getWatchDao()
                .insert(FeatureRemindedLog(featureKey))
            // 回復要通知，可以後續邏輯製作
            return@q true
        }
            // 發生錯誤一律否
            .w { false }
            .E(a_2.c())
    }
}
