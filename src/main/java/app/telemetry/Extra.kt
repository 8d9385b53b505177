package app.telemetry

import Ze.a_2
import Ze.c_2

/**
 * Each value kind is its own subclass. type is stored as a separate string and is not derived from
 * the subclass, so the two can disagree.
 */
sealed class Extra {

    abstract val type: String
    abstract val key: String
    abstract val value: Any?

    data class StringExtra(
        @a_2 @c_2("type")
        override val type: String,
        @a_2 @c_2("key")
        override val key: String,
        @a_2 @c_2("value")
        override val value: String?
    ) : Extra()

    /**
     * Only StringExtra allows a null value. The numeric kinds always hold one.
     */
    data class IntExtra(
        @a_2 @c_2("type")
        override val type: String,
        @a_2 @c_2("key")
        override val key: String,
        @a_2 @c_2("value")
        override val value: Int
    ) : Extra()

    data class LongExtra(
        @a_2 @c_2("type")
        override val type: String,
        @a_2 @c_2("key")
        override val key: String,
        @a_2 @c_2("value")
        override val value: Long
    ) : Extra()

    data class FloatExtra(
        @a_2 @c_2("type")
        override val type: String,
        @a_2 @c_2("key")
        override val key: String,
        @a_2 @c_2("value")
        override val value: Float
    ) : Extra()

    data class DoubleExtra(
        @a_2 @c_2("type")
        override val type: String,
        @a_2 @c_2("key")
        override val key: String,
        @a_2 @c_2("value")
        override val value: Double
    ) : Extra()
}
