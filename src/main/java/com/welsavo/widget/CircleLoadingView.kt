package com.welsavo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The round spinner shown while a page or form loads (circle_loading_page.xml, loading_grid.xml,
 * loading_form.xml, loading_view.xml); callers only show and hide it.
 */
class CircleLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = true
    }
}
