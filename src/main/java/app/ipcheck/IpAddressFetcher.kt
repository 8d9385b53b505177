package app.ipcheck

import Ah.g_2
import app.api.service.ApiService
import app.stream2.StringStreamProvider
import eh.E_2
import eh.z_2
import ig.a_2
import Nf.p_2

class IpAddressFetcher(okHttpClient: z_2) : StringStreamProvider {

    /**
     * Requests always go to this fixed host through the client passed in.
     */
    private val apiService = zh.z_2.b_2()
            .d("http://checkip.amazonaws.com")
            .g(okHttpClient)
            .a(g_2.d(a_2.c()))
            .e()
            .b(ApiService::class.java)

    private fun substringAfter(
            marker: String,
            input: E_2
    ): String {
        val body = input.x()
        // Without the marker the whole body comes back; otherwise the text after its first
        // occurrence, so "a, b" gives "b".
        return body.substring(body.indexOf(marker).let { if (it == -1) 0 else (it + marker.length) })
    }

    // Keep only what follows the first ", " in the response body.
    override fun stream(): p_2<String> = apiService
            .fetchRoot()
            .s {
                substringAfter(", ", input = it)
            }

}
