package app.tv.player

import android.graphics.Bitmap
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.nio.ByteBuffer
import java.security.MessageDigest

// Cuts a fixed region out of the source bitmap; the region's origin and size go into the cache key.
class CropTransformation(private val x: Int, private val y: Int, private val width: Int, private val height: Int) : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Four 4-byte ints, x, y, width then height, fill the buffer; e.g. x=1, y=2 start with
        // big-endian bytes 00 00 00 01 00 00 00 02.
        messageDigest.update(ByteBuffer.allocate(16).putInt(x).putInt(y).putInt(width).putInt(height).array())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result is always width x height, whatever outWidth/outHeight ask for; a region past
        // the source bounds makes createBitmap throw.
        return Bitmap.createBitmap(toTransform, x, y, width, height)
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other == null || javaClass != other.javaClass -> false
        else -> x == (other as CropTransformation).x && y == other.y && width == other.width && height == other.height
    }

    /**
     * Uses the same fields as equals; e.g. x=2, y=3, width=0, height=0 gives 62465.
     */
    override fun hashCode(): Int = ((x * 31 + y) * 31 + width) * 31 + height

    companion object
}
