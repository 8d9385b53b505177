package dravovex

import Ch.f_2
import Ch.s_2
import catalog.CatalogDetail
import catalog.CatalogItem
import Nf.p_2

interface DravoVexApi {

    /**
     * The {fastId} placeholder and the argument's annotation name are the same string and must
     * stay equal.
     */
    @f_2("/v1/fast/channels/{fastId}/info")
    fun fetchChannelInfo(
        @s_2("fastId") fastId: Int,
    ): p_2<CatalogDetail>

    @f_2("/v1/fast/channels")
    fun fetchChannels(): p_2<List<CatalogItem>>

}
