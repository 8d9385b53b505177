package app.melmevia

import Ch.t_2
import Nf.p_2
import dbsc.DbscResponse

/**
 * The caller passes only the dbsc value. The implementation supplies the fixed platform argument.
 */
interface MelmeviaApi {
    fun fetchDbsc(@t_2("dbsc") ecMelmeviaDbsc: String): p_2<DbscResponse>
}
