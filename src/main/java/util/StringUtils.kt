package util

object StringUtils {

    /** Empties the builder so it can be reused. */
    fun clear(builder: StringBuilder) {
        builder.setLength(0)
    }
}
