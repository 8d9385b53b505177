package app.resources

import com.welsavo.app.brivetec.tv.R

/**
 * The attributes QuavoNiaCardView reads by index (res/values/attrs_widgets.xml).
 */
object ResourceIds {
    @JvmField val quavoNiaCard: IntArray = R.styleable.QuavoNiaCard
}
