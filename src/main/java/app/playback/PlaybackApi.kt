package app.playback

import Ch.f_2
import Ch.s_2
import Nf.p_2
import eh.E_2
import zh.y_2

interface PlaybackApi {
    /**
     * Both placeholders appear twice and take the same values, e.g. "abc", 3 gives
     * /api/playback/abc/3/abc-eps-3.
     */
    @f_2("/api/playback/{dramaId}/{eps}/{dramaId}-eps-{eps}")
    fun fetchPlayback(
        @s_2("dramaId") dramaId: String,
        @s_2("eps") eps: Int
    ): p_2<y_2<E_2>>
}
