/*
 * A leanback presenter view holder that exposes its root view as containerView.
 */
package app.tv.widget

import android.view.View
import androidx.leanback.widget.Presenter

open class ContainerViewHolder(
    val containerView: View
): Presenter.ViewHolder(containerView)
