package resources

import com.welsavo.app.brivetec.tv.R

/**
 * The attributes OutlinedTextView reads from its layout (res/values/attrs_widgets.xml).
 */
object Styleable {
    @JvmField val OutlinedTextView: IntArray = R.styleable.OutlinedTextView
}
