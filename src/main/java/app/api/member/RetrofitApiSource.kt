package app.api.member

import Nf.p_2

@Suppress("unused")
class RetrofitApiSource(okHttpClient: eh.z_2) : ApiSource {

    /**
     * Built once per instance, so every load shares this api and client.
     */
    private val api: MemberApi = zh.z_2.b_2()
        .d("https://member.streaming.example")
        .g(okHttpClient)
        .a(Ah.g_2.d(ig.a_2.c()))
        .b(Bh.a_2.f())
        .e()
        .b(MemberApi::class.java)

    override fun load(): p_2<Any> = api.load()
}
