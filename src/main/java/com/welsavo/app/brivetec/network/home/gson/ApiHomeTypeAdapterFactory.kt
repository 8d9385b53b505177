/*
 * Gson factory that hands out an ApiHomeTypeAdapter for FeedSection and returns null for every
 * other type, so Gson moves on to its other factories.
 */
package com.welsavo.app.brivetec.network.home.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import app.feed.model.FeedSection

class ApiHomeTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // The comparison is on the exact class, so subclasses of FeedSection are not handled here.
        if (FeedSection::class.java != type.rawType) {
            return null
        }
        val typeAdapter = ApiHomeTypeAdapter(gson, this)
        @Suppress("UNCHECKED_CAST")
        return typeAdapter as TypeAdapter<T>
    }

}
