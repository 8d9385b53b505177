/*
 * Serializable value naming an image, a time span in milliseconds and a rectangle given by x, y,
 * width and height. equals, hashCode and toString all cover the same seven fields, so two
 * instances with equal values compare equal and hash alike.
 */
package app.tv.player

import java.io.Serializable

class PlayerThumbnail(
    val imageUrl: String,
    val startTimeInMillis: Long,
    val endTimeInMillis: Long,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerThumbnail) return false

        return imageUrl == other.imageUrl &&
                startTimeInMillis == other.startTimeInMillis &&
                endTimeInMillis == other.endTimeInMillis &&
                x == other.x &&
                y == other.y &&
                width == other.width &&
                height == other.height
    }

    /**
     * Starts from the url's hash and folds in each later field, in declaration order, as 31 times
     * the running result plus that field's hash.
     */
    override fun hashCode(): Int {
        var result = imageUrl.hashCode()
        result = 31 * result + startTimeInMillis.hashCode()
        result = 31 * result + endTimeInMillis.hashCode()
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerThumbnail(imageUrl=$imageUrl, startTimeInMillis=$startTimeInMillis, " +
                "endTimeInMillis=$endTimeInMillis, x=$x, y=$y, width=$width, height=$height)"
    }
}
