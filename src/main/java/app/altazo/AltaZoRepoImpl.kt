/*
 * Decides whether a feature reminder is due, using per-key reminder logs in the database's watch
 * DAO. The Flow path wraps the DAO's observed log stream and re-emits one Boolean per emission.
 * The Single path saves a log row first, then reports the result.
 */
package app.altazo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import data.reminder.FeatureRemindedLog

class AltaZoRepoImpl(
    private val db: BriveTecDatabase
) : AltaZoRepo {

    override fun shouldRemindFlow(featureKey: String): Flow<Boolean> {
        val logs = db.getWatchDao()
            .observeTasks(featureKey)
        return object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                // DB 之中沒有紀錄時才需要提醒
                logs.collect(object : FlowCollector<FeatureRemindedLog?> {
                    override suspend fun emit(value: FeatureRemindedLog?) {
                        // A null row means the key was never logged, so it maps to true; any
                        // stored row maps to false.
                        collector.emit(null == value)
                    }
                })
            }
        }
    }

    override fun shouldRemind(featureKey: String): Single<Boolean> {
        // Runs on the io scheduler; when the save throws, onErrorReturn turns the result into
        // false instead of an error.
        return Single.fromCallable {
            // 將其記錄下來
            db.getWatchDao()
                .saveTask(FeatureRemindedLog(featureKey))
            // 回復要通知，可以後續邏輯製作
            return@fromCallable true
        }
            // 發生錯誤一律否
            .onErrorReturn { false }
            .subscribeOn(Schedulers.io())
    }
}
