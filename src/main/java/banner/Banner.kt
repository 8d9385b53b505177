/*
 * Three kinds of banner data: full content with the isHaTvVip flag and button state, or a title
 * with button text.
 */
package banner

sealed class Banner {
    class Content(
        val name: String = "",
        val description: String = "",
        val isHaTvVip: Boolean = false,
        val buttonText: String = "",
        val buttonEnabled: Boolean = false,
    ) : Banner()

    class Prompt(
        val title: String,
        val buttonText: String
    ) : Banner()

    class Notice(
        val title: String,
        val buttonText: String
    ) : Banner()
}
