package app.cache2

import eh.c_2

interface CacheControlProvider {
    /**
     * Each implementation decides which cache policy value is returned here.
     */
    fun get(): c_2
}
