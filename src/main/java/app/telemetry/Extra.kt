/*
 * Typed key and value entries for Gson, with each subclass narrowing value to one type. Only
 * StringExtra allows a null value.
 */
package app.telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

sealed class Extra {

    /**
     * The type is a separate string field, so nothing here ties it to the subclass used.
     */
    abstract val type: String
    abstract val key: String
    /**
     * Declared as Any? so callers can read value without knowing the subclass.
     */
    abstract val value: Any?

    data class StringExtra(
        @Expose @SerializedName("type")
        override val type: String,
        @Expose @SerializedName("key")
        override val key: String,
        @Expose @SerializedName("value")
        override val value: String?
    ) : Extra()

    data class IntExtra(
        @Expose @SerializedName("type")
        override val type: String,
        @Expose @SerializedName("key")
        override val key: String,
        @Expose @SerializedName("value")
        override val value: Int
    ) : Extra()

    /**
     * Long holds values beyond the Int range that IntExtra can't hold.
     */
    data class LongExtra(
        @Expose @SerializedName("type")
        override val type: String,
        @Expose @SerializedName("key")
        override val key: String,
        @Expose @SerializedName("value")
        override val value: Long
    ) : Extra()

    data class FloatExtra(
        @Expose @SerializedName("type")
        override val type: String,
        @Expose @SerializedName("key")
        override val key: String,
        @Expose @SerializedName("value")
        override val value: Float
    ) : Extra()

    data class DoubleExtra(
        @Expose @SerializedName("type")
        override val type: String,
        @Expose @SerializedName("key")
        override val key: String,
        @Expose @SerializedName("value")
        override val value: Double
    ) : Extra()
}
