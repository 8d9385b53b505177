/*
 * Turns a placement JSON object into an ApiPlacement, reading title and type and deserializing its
 * data into a list whose element type depends on type.
 */
package com.welsavo.app.brivetec.network.channel.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import dto.ApiGroup
import dto.ApiPlacement
import java.lang.reflect.Type
import java.util.Locale

class ApiPlacementJsonDeserializer : JsonDeserializer<ApiPlacement> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ApiPlacement {
        // Anything that is not a JSON object yields a placement with empty fields instead of an
        // error.
        if (json == null || !json.isJsonObject) return ApiPlacement("", "", emptyList())

        val placementJsonObject = json.asJsonObject

        val title = placementJsonObject.get("title").asString
        val type = placementJsonObject.get("type").asString
        val data = placementJsonObject.get("data")
        // Matching ignores case, e.g. type "banner" becomes BANNER and uses BannerTypeToken; an
        // unknown type gives no groups but keeps title and type.
        val groups: List<Any> = when (type.uppercase(Locale.ROOT)) {
            "ALBUM".uppercase(Locale.ROOT) -> context.deserialize<List<Any>>(data, AlbumTypeToken().type)
            "BANNER".uppercase(Locale.ROOT) -> context.deserialize<List<Any>>(data, BannerTypeToken().type)
            "CHANNEL_GROUPS".uppercase(Locale.ROOT) -> context.deserialize<List<Any>>(data, ChannelGroupsTypeToken().type)
            "PREDEFINED_FILTER".uppercase(Locale.ROOT) -> context.deserialize<List<ApiGroup>>(data, PredefinedFilterTypeToken().type)
            else -> emptyList()
        }

        return ApiPlacement(title, type, groups)
    }

    /**
     * Subclassing TypeToken keeps the generic list type at runtime for Gson; only the filter token
     * names a concrete element type.
     */
    class AlbumTypeToken : TypeToken<List<Any>>()
    class BannerTypeToken : TypeToken<List<Any>>()
    class ChannelGroupsTypeToken : TypeToken<List<Any>>()
    class PredefinedFilterTypeToken : TypeToken<List<ApiGroup>>()

    companion object
}
