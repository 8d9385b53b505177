package resource

/**
 * Strings, dimensions and colours by resource id, so that view models and mappers need no Context.
 */
interface ResourceProvider {

    fun getString(id: Int, vararg formatArgs: Any?): String

    fun getFormattedString(id: Int, vararg formatArgs: Any?): String

    /** The formatted string read as HTML, for styled text. */
    fun getFormattedText(id: Int, vararg formatArgs: Any?): CharSequence

    fun getDimension(id: Int): Float

    fun getColor(id: Int): Int
}
