/*
 * Immutable holder of three strings: sort type, order type and genre.
 */
package condition

class SortFilter(
    val sortType: String,
    val orderType: String,
    val genre: String
)
