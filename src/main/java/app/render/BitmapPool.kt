/*
 * Adds each bitmap that is not recycled to a cache built from this pool and the given size, and
 * groups the same bitmaps in sets keyed by their width and height.
 */
package app.render

import android.graphics.Bitmap

/** Caches bitmaps and indexes them by their size. */
class BitmapPool(size: Int) {
    val cache: LruBitmapCache = LruBitmapCache(this, size)

    val sizeIndex: MutableMap<String, MutableSet<Bitmap>> = LinkedHashMap()

    @Synchronized fun addBitmap(bitmap: Bitmap) {
        if (bitmap.isRecycled()) return

        // Example: a 200 by 100 bitmap gets the key "200-100". A bitmap added twice appears once
        // in its set.
        val sizeKey = sizeKey(bitmap.getWidth(), bitmap.getHeight())
        cache.put(bitmap, bitmap)
        val bitmaps = sizeIndex.getOrPut(sizeKey) { LinkedHashSet() }
        bitmaps.add(bitmap)
    }
    companion object {

        @JvmStatic
        fun sizeKey(width: Int, height: Int): String = width.toString() + "-" + height
    }
}
