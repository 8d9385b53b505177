package app.shortlink

import Nf.p_2
import app.url.shorten.UrlShortenerApi
import eh.z_2
import shorten.ShortenUrlBody
import shorturl.ShortenUrl

class BitlyShortLinkService(okHttpClient: z_2) : ShortLinkService {

    /**
     * Built once per instance against BASE_URL, sending requests through okHttpClient.
     */
    private val bitlyApi: UrlShortenerApi = zh.z_2.b_2()
        .d(BASE_URL)
        .g(okHttpClient)
        .a(Ah.g_2.d(ig.a_2.c()))
        .b(Bh.a_2.f())
        .e()
        .b(UrlShortenerApi::class.java)

    override fun shortenUrl(token: String, longUrl: String): p_2<String> {
        val body = ShortenUrlBody(longUrl)
        // Callers receive only the link field of the response.
        return bitlyApi.shorten(token = token, body = body).s(extractLink)
    }

    private val extractLink: (ShortenUrl) -> String = { it.link }

    companion object {
        const val BASE_URL = "https://api-ssl.bitly.com"
    }
}
