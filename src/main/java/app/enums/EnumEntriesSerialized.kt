/*
 * Serialization proxy that keeps only the enum class and rebuilds the entries from its constants
 * when read back.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesSerialized<E: Enum<E>>(entries: Array<E>) : Serializable {
    private val enumClass: Class<E> = entries.javaClass.componentType!! as Class<E>
    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    private companion object
}
