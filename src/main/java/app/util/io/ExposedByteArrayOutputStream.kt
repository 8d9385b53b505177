/*
 * Exposes the stream's internal buffer without copying it; only the first size() bytes hold
 * written data.
 */
package app.util.io

import java.io.ByteArrayOutputStream

internal class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray
        get() = buf
}
