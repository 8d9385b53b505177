package app.api.member

import Nf.p_2

/**
 * Each call returns the p_2 from a single member load.
 */
interface ApiSource {

    fun load(): p_2<Any>
}
