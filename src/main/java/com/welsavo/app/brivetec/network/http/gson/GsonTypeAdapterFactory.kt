/*
 * Gson factory that unwraps an envelope field before normal parsing. When the incoming JSON is an
 * object holding dataKey, only that field's value goes to the next adapter. Writing skips this
 * step, so output is not wrapped back.
 */
package com.welsavo.app.brivetec.network.http.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

open class GsonTypeAdapterFactory(val dataKey: String) : TypeAdapterFactory {

    init {
        // An empty key makes construction throw IllegalArgumentException.
        require(dataKey.isNotEmpty()) { "JSON key cannot be empty" }
    }

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the delegate does not loop back into the
        // unwrapping.
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        // nullSafe reads a JSON null as null and writes a null value as null, without reaching
        // read or write.
        return object : TypeAdapter<T>() {

            override fun read(input: JsonReader): T {
                val originJsonElement = elementAdapter.read(input)
                val jsonElement = when {
                    // With dataKey "data", {"data":{"id":1}} is parsed as {"id":1}. An array, or
                    // an object without "data", is passed on whole.
                    originJsonElement.isJsonObject && originJsonElement.asJsonObject.has(dataKey) ->
                        originJsonElement.asJsonObject.get(dataKey)
                    else -> originJsonElement
                }
                return delegate.fromJsonTree(jsonElement)
            }

            override fun write(out: JsonWriter, value: T) =
                    delegate.write(out, value)

        }.nullSafe()
    }

}
