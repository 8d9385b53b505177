/*
 * Abstract base that keeps a view through the weak delegate and leaves offset and aspect ratio to
 * subclasses.
 */
package network

import android.graphics.Point
import util.weak

abstract class AnchorView<PV>(view: PV) {

    open val view: PV? by weak(view)

    abstract fun getOffset(): Point

    abstract fun getAspectRatio(): Float
}
