// Stands in for androidx.room:room-rxjava3 (RxRoom), which Maven Central does not serve. Only
// createFlowable, as the app's DAOs (app/dao) call it for their observe* queries.
@file:JvmName("RxRoom")

package androidx.room.rxjava3

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

private val NOTHING = Any()

/**
 * Runs [block] once on subscription and again each time one of [tableNames] changes, emitting each
 * result; a null result is skipped. The query runs on the database's query executor (its
 * transaction executor when [inTransaction]), and the table observer is removed on cancel.
 */
fun <T : Any> createFlowable(
    db: RoomDatabase,
    inTransaction: Boolean,
    tableNames: Array<String>,
    block: (SQLiteConnection) -> T?
): Flowable<T> {
    val scheduler = Schedulers.from(if (inTransaction) db.transactionExecutor else db.queryExecutor)
    return Flowable.create<Any>({ emitter ->
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) {
                if (!emitter.isCancelled) emitter.onNext(NOTHING)
            }
        }
        db.invalidationTracker.addObserver(observer)
        emitter.setDisposable(Disposable.fromAction { db.invalidationTracker.removeObserver(observer) })
        if (!emitter.isCancelled) emitter.onNext(NOTHING)
    }, BackpressureStrategy.LATEST)
        .subscribeOn(scheduler)
        .unsubscribeOn(scheduler)
        .observeOn(scheduler)
        .concatMapMaybe { Maybe.fromCallable { performBlocking(db, true, inTransaction, block) } }
}
