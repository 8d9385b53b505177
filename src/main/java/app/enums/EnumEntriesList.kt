/*
 * Presents an enum's values array as a read-only list whose lookups use each constant's ordinal
 * instead of scanning. contains, indexOf and lastIndexOf all check that the array slot at the
 * element's ordinal holds that very instance. Java serialization writes an EnumEntriesSerialized
 * proxy in its place, and reading this class directly is refused.
 */
package app.enums

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import kotlin.collections.AbstractList

/**
 * [EnumEntries] implementation which is backed by the values of enum T.
 */
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(),
    EnumEntries<T>, Serializable {

    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        return containsElement(element)
    }

    private fun containsElement(element: T): Boolean {
        // An ordinal outside the array makes getOrNull return null, so the identity check fails
        // and gives false instead of throwing.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun indexOf(element: T): Int {
        return indexOfElement(element)
    }

    override fun lastIndexOf(element: T): Int {
        return lastIndexOfElement(element)
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    private fun indexOfElement(element: T): Int {
        val ordinal = element.ordinal
        // Identity (!==) rather than equality is compared, so only the exact constant at that
        // ordinal counts as found.
        return if (entries.getOrNull(ordinal) !== element) -1 else ordinal
    }

    private fun lastIndexOfElement(element: T): Int = indexOfElement(element)

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)

    private fun readObject(stream: ObjectInputStream): Unit {
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }
}
