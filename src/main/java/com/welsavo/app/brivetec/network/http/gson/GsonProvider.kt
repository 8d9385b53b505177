/*
 * Builds Gson instances that write null fields and share one date pattern. Two variants add either
 * the home factory or the placement deserializers. Each call starts from a new builder, so
 * registrations stay within the variant that made them.
 */
package com.welsavo.app.brivetec.network.http.gson

import dto.ApiPlacement
import dto.ApiPlacement2
import com.welsavo.app.brivetec.network.channel.gson.ApiPlacementJsonDeserializer
import com.welsavo.app.brivetec.network.channel.gson.ApiPlacementsV2Deserializer
import com.welsavo.app.brivetec.network.home.gson.ApiHomeTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider {

    companion object {
        /**
         * serializeNulls writes null fields as explicit JSON nulls instead of leaving them out.
         */
        private fun createBuilder(): GsonBuilder =
                GsonBuilder().serializeNulls()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ") // See `java.text.SimpleDateFormat` for format syntax

        fun createGson(): Gson = createBuilder().create()

        fun createHomeGson(): Gson = createBuilder()
                .registerTypeAdapterFactory(ApiHomeTypeAdapterFactory())
                .create()

        /**
         * Each deserializer is bound to its exact class, so subclasses of those classes do not use
         * it.
         */
        fun createPlacementGson(): Gson = createBuilder()
                .registerTypeAdapter(ApiPlacement::class.java, ApiPlacementJsonDeserializer())
                .registerTypeAdapter(ApiPlacement2::class.java, ApiPlacementsV2Deserializer())
                .create()
    }
}
