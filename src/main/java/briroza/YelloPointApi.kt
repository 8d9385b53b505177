package briroza

import Ch.f_2
import Ch.t_2
import Nf.p_2
import breakpoint.ApiBreakpoint

interface YelloPointApi {

    /**
     * All five arguments are non-null, so every caller must supply each value; the annotation
     * strings carry snake_case names.
     */
    @f_2("/api/v2/yello_point/v4")
    fun fetchYelloPoint(
            @t_2("drama_id") dramaId: String,
            @t_2("num") num: Int,
            @t_2("behind_the_scenes") behindTheScenes: Boolean,
            @t_2("product_type") product_type: String,
            @t_2("channel_id") channel_id: String,
    ): p_2<ApiBreakpoint>

}
