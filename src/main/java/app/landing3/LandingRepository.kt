/*
 * A landing use case that adds a clear operation returning a Single.
 */
package app.landing3

import com.welsavo.app.brivetec.tv.arch.UseCase
import io.reactivex.rxjava3.core.Single

interface LandingRepository: UseCase<Unit> {
    fun clear(): Single<Unit>
}
