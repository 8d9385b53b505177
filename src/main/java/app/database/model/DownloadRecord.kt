/*
 * Mutable, Serializable download entry whose size and retry count start at zero and file name at
 * null.
 */
package app.database.model

import java.io.Serializable

class DownloadRecord : Serializable {

    var totalBytes: Long = 0L
    var fileName: String? = null
    var retryCount: Int = 0

    companion object
}
