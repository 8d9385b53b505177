/*
 * Keeps the uris list and active uri and builds the log text only when invoked.
 */
package app.render

internal class UploadPrepareLogMessage(
    private val uris: ArrayList<*>,
    private val activeUri: String,
) : () -> String {
    override fun invoke(): String = "Preparing data blocks for upload uris=$uris activeUri=$activeUri"
}
