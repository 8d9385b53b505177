/*
 * Properties each notice exposes; the notices here fill them once when built.
 */
package zenvira

interface ZenviRa {
    val message: CharSequence
    val buttonText: String
    val eventKey: String
    val duration: Int
}
