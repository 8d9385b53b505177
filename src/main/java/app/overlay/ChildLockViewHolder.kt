/*
 * Hosts the child-lock overlay inside its container and opens the PIN dialog on request. For the
 * INPUT screen, showAlert replaces any current dialog with a new one. That dialog's callbacks send
 * the entered PIN, or a cancel, back to the store. releaseDialog dismisses the dialog and drops
 * the reference. hideDialog only hides the window and keeps the reference. The root view's context
 * is cast to AppCompatActivity to reach its fragment manager, so the view must belong to one.
 */
package app.overlay

import app.ui.base.HideableContainer
import app.store.Store
import app.playback6.AlertAction as ChildLockAction
import app.childlock.ChildLock
import app.imageutil.GlideHelper
import app.util.ImageUrls
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.childLock.ChildLockDialogFragment
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

class ChildLockViewHolder(
    rootView: View,
    private val store: Store<*>
) : HideableContainer<Unit>(rootView as ViewGroup) {
    private val context = rootView.context

    private val contentView: View =
        LayoutInflater.from(container.context).inflate(R.layout.view_child_lock, container, false)
    private val iconView: AppCompatImageView = contentView.findViewById(R.id.iv_channel_icon)
    private var dialog: ChildLockDialogFragment? = null
    private val containerId = rootView.id

    init {
        // The layout is inflated without attaching, then added here once, so building the holder
        // changes the container.
        container.addView(contentView)
    }

    override fun hide(immediately: Boolean) {}

    fun releaseDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun getContentView(): View = contentView

    fun showAlert(alertType: ChildLock.LockScreen) {
        // Only INPUT opens a dialog; any other lock screen leaves the current dialog as it is.
        when (alertType) {
            ChildLock.LockScreen.INPUT -> {
                // Dismissing the previous dialog first keeps repeated INPUT alerts from stacking
                // two dialogs.
                dialog?.dismiss()
                dialog = DialogFactory.createChildLockDialog(
                    { pin ->
                        store.dispatch(ChildLockAction.VerifyInput(pin))
                    },
                    {
                        store.dispatch(ChildLockAction.CancelAlert)
                    },
                )

                dialog?.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    "ChildLockDialog",
                )
            }

            else -> {}
        }

    }

    fun loadImage(imageUrl: String?) {
        GlideHelper.with(contentView)
            .load(ImageUrls.replaceSize(imageUrl, "originals"))
            .centerCrop()
            .into(iconView)
    }

    fun hideDialog() {
        // Hides the inner dialog window without dismissing the fragment, so dialog stays set and
        // releaseDialog can still close it.
        dialog?.dialog?.hide()
    }
}
