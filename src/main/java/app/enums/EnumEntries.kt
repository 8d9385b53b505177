package app.enums

/**
 * The constants of one enum class, in declaration order, as a list.
 */
public interface EnumEntries<E : Enum<E>> : List<E>
