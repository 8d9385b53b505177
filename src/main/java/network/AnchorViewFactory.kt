/*
 * Wraps a view or a bare context in AnchorViewImpl; a non-Activity context reaches the view
 * variant as null.
 */
package network

import android.app.Activity
import android.content.Context
import android.view.View

fun View.createForView(context: Context): AnchorView<*> {
    return AnchorViewImpl(context as? Activity, this)
}

fun createForContext(context: Context): AnchorView<*> {
    return AnchorViewImpl(context, null)
}
