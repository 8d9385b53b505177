/*
 * Lists API versions with their integer values; only V3, with value 3, exists.
 */
package ixveno

enum class ApiVersion(val rawValue: Int) {
    V3(3)
}
