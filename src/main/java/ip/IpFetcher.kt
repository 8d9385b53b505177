package ip

import Nf.j_2
import Nf.p_2
import app.status.model.IpStatus

interface IpFetcher {
    /**
     * Starts a fetch; results arrive through the observables, not a return value.
     */
    fun fetchIp()

    fun latestIp(): IpStatus?

    fun ipObservable(): j_2<IpStatus>

    fun resultObservable(): p_2<Pair<IpStatus?, Throwable?>>
}
