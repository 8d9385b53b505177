package app.drama2

import Ch.a_2
import Ch.i_2
import Ch.o_2
import Nf.p_2
import app.api.model.KeyIdentifier
import app.api.response.DramaResponse

interface DramaApi {

    @o_2("/dramas/dinosaurKeeper")
    fun fetchDinosaurKeeper(@i_2("Authorization") token: String?, @a_2 requestRequest: KeyIdentifier?): p_2<DramaResponse>

}
