package app.util.io

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.math.max

/**
 * Reads this stream and writes its content to the specified [out] stream.
 *
 * @return number of bytes copied
 */
public fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    val chunk = ByteArray(bufferSize)
    var copied = 0L
    // Loops until read returns -1; a zero-length read writes nothing and the loop continues.
    var count = read(chunk)
    while (count >= 0) {
        out.write(chunk, 0, count)
        copied += count
        count = read(chunk)
    }
    return copied
}

/**
 * Reads this stream completely into a byte array.
 *
 * @return resulting byte array.
 * */
public fun InputStream.readBytes(): ByteArray {
    // available() is only a size hint; the buffer still grows beyond it and never starts below
    // DEFAULT_BUFFER_SIZE.
    val buffer = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, this.available()))
    this.copyTo(buffer)
    return buffer.toByteArray()
}
