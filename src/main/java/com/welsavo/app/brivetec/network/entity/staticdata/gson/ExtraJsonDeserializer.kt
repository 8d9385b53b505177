/*
 * Gson deserializer that turns a JSON object with key, type and value fields into an Extra whose
 * subclass is picked by the type string.
 */
package com.welsavo.app.brivetec.network.entity.staticdata.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import app.telemetry.Extra

class ExtraJsonDeserializer : JsonDeserializer<Extra> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): Extra {
        // A null or non-object element skips parsing and yields a StringExtra with empty type and
        // key and a null value. A missing key or type field makes get return null, so the call
        // throws.
        return json?.takeIf { it.isJsonObject }?.asJsonObject?.let { extraJsonObject ->
            val extraKey = extraJsonObject.get("key").asString
            when (val extraType = extraJsonObject.get("type").asString) {
                "string" -> Extra.StringExtra(extraType, extraKey, extraJsonObject.get("value").asString)
                "int" -> Extra.IntExtra(extraType, extraKey, extraJsonObject.get("value").asInt)
                "long" -> Extra.LongExtra(extraType, extraKey, extraJsonObject.get("value").asLong)
                "float" -> Extra.FloatExtra(extraType, extraKey, extraJsonObject.get("value").asFloat)
                "double" -> Extra.DoubleExtra(extraType, extraKey, extraJsonObject.get("value").asDouble)
                else -> Extra.StringExtra(extraType, extraKey, extraJsonObject.get("value").toString())
            }
        } ?: Extra.StringExtra("", "", null)
    }

}
