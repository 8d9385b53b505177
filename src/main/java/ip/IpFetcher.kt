/*
 * Contract for starting an IP lookup and reading its result directly, as a stream, or once.
 */
package ip

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.status.model.IpStatus

interface IpFetcher {
    fun fetchIp()

    fun latestIp(): IpStatus?

    fun ipObservable(): Observable<IpStatus>

    fun resultObservable(): Single<Pair<IpStatus?, Throwable?>>
}
