package app.tv.widget

import android.view.View
import androidx.leanback.widget.P_2

/**
 * Keeps its own reference to the view handed to the base constructor.
 */
internal open class ContainerViewHolder(
    private val containerView: View
): P_2.a_2(containerView)
