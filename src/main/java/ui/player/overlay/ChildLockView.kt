/*
 * Inflates a child-lock layout into the given root view group and manages a single PIN-entry
 * dialog whose input and cancel actions are dispatched to the store. For INPUT, showAlert first
 * dismisses any earlier dialog and then builds one through DialogFactory. It shows that dialog
 * with the hosting activity's fragment manager. dismissDialog removes the dialog and clears the
 * reference, while hideDialog only hides its window. hide does nothing, so visibility of this
 * overlay is left to callers.
 */
package ui.player.overlay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import app.childlock.ChildLock
import app.playback.state.DialogEvent
import app.store.Store
import app.util.ImageUrls
import app.imageutil.GlideHelper
import app.imageutil.useDefaultOptions
import app.ui.base.HideableContainer
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.childLock.ChildLockDialogFragment
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory

class ChildLockView(rootView: View, store: Store<*>) : HideableContainer<Unit>(rootView as ViewGroup) {
    private val container2: View = rootView

    private val store: Store<*> = store
    private var childLockDialog: ChildLockDialogFragment? = null
    /**
     * Inflated with attachToRoot false, so it is attached once in init and not a second time by
     * the inflater.
     */
    private val contentView: View =
        LayoutInflater.from(container.context)
            .inflate(
                R.layout.view_child_lock,
                container,
                false
            )
    private val lockIcon: AppCompatImageView = contentView.findViewById(R.id.lockedIcon)
    private val context: Context = container2.context
    private val id: Int = rootView.id

    init {
        container.addView(contentView)
    }

    override fun hide(hidden: Boolean) {
    }

    fun dismissDialog() {
        childLockDialog?.dismiss()
        childLockDialog = null
    }

    fun getContentView(): View {
        return contentView
    }

    /**
     * Only INPUT acts; any other LockScreen value leaves an open dialog as it is.
     */
    fun showAlert(alertType: ChildLock.LockScreen) {
        when (alertType) {
            ChildLock.LockScreen.INPUT -> {
                childLockDialog?.dismiss()
                // The factory result is nullable; when it is null the reference is cleared and
                // nothing is shown.
                val dialogMessage = DialogFactory.createChildLockDialog(
                    onInputListener = { pin ->
                        store.dispatch(DialogEvent.VerifyInput(pin))
                    },
                    onCancel = {
                        // 處理取消操作
                        store.dispatch(DialogEvent.Cancel)
                    }
                )
                // An earlier dialog is dismissed above, so dismissDialog and hideDialog reach the
                // only one shown.
                childLockDialog = dialogMessage
                // The cast throws unless the root view's context is an AppCompatActivity.
                dialogMessage?.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    "ChildLockDialog"
                )
            }

            else -> {}
        }
    }

    fun loadImage(imageUri: String?) {
        GlideHelper.with(contentView)
            .load(ImageUrls.replaceSize(imageUri, "originals"))
            .useDefaultOptions()
            .into(lockIcon)
    }

    /**
     * Hides the dialog window but keeps the fragment and the reference, so it can be dismissed
     * later; with no dialog it does nothing.
     */
    fun hideDialog() {
        childLockDialog?.dialog?.hide()
    }
}
