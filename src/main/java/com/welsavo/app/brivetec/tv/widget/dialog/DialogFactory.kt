/*
 * Builds the app's dialogs from one companion object: alert dialogs assembled from a single
 * inflated ActionDialogBinding, a child-lock PIN fragment, a generic option list and the subtitle
 * settings list fragments. The confirm dialog and the one-button variant both pass through the
 * long buildAlertDialog. That method hides each part of the layout whose input is zero, null or
 * blank, and wires both buttons only after the dialog is created, so the listeners receive the
 * dialog itself. Each show helper creates a fragment, hands it the caller's callbacks and shows it
 * on the given FragmentManager with an empty tag, so results come back only through those
 * callbacks.
 */
package com.welsavo.app.brivetec.tv.widget.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import app.androidext.isNotBlankText
import app.ui.binding.ActionDialogBinding
import app.ui.option.DialogOptionsItem
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.tv.ui.childLock.ChildLockDialogFragment
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsBackgroundListFragment
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsLanguageListFragment
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsMainListFragment
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsSizeListFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogFactory {

    companion object {

        /**
         * Shows an exit confirmation with cancel and confirm buttons, and focus starts on confirm.
         * The Boolean from positiveClickListener is passed through, so returning true keeps the
         * dialog open. onCancel is wired to dismissal, so it runs on every close, including the
         * one that follows a confirm click returning false.
         */
        fun createConfirmDialog(
            activity: Activity,
            positiveClickListener: () -> Boolean,
            onCancel: (() -> Unit)?,
        ): AlertDialog {
            return buildAlertDialog(
                activity = activity,
                title = activity.getString(R.string.setting_extra_exit_confirm_title_content),
                negativeText = activity.getString(R.string.common_extra_cancel),
                positiveText = activity.getString(R.string.common_extra_confirm),
                focusPositive = true,
                positiveListener = { positiveClickListener.invoke() },
                onDismiss = { onCancel?.invoke() }
            )
        }

        /**
         * Returns the fragment without showing it, so the caller must show it. The cancel and
         * dismiss setters are called only for non-null callbacks.
         */
        fun createChildLockDialog(
            onInputListener: (pincode: String) -> Unit,
            onCancel: (() -> Unit)? = null,
            onDismiss: (() -> Unit)? = null,
        ): ChildLockDialogFragment = ChildLockDialogFragment().apply {
            setInputListener(onInputListener)
            onCancel?.let(::setCancelListener)
            onDismiss?.let(::setDismissListener)
        }

        /**
         * The returned dialog is not shown. A zero imageRes or contentLayoutRes means none.
         * contentLayoutRes takes priority over contentView when both are given. A listener
         * returning true keeps the dialog open, and a null listener always dismisses. The title is
         * written to messageView, the message to subtitleView and the note to titleView.
         */
        fun buildAlertDialog(
            activity: Activity,
            imageRes: Int = 0,
            title: CharSequence,
            message: CharSequence? = "",
            contentLayoutRes: Int = 0,
            contentView: View? = null,
            negativeText: CharSequence?,
            negativeListener: ((AlertDialog) -> Boolean)? = null,
            positiveText: CharSequence? = "",
            focusPositive: Boolean = false,
            positiveListener: ((AlertDialog) -> Boolean)? = null,
            cancelable: Boolean = true,
            onDismiss: ((DialogInterface) -> Unit)? = null,
            scaleImage: Boolean = false,
            note: String? = null,
        ): AlertDialog {
            // The themed wrapper is used by the builder, while the binding is inflated from the
            // activity's own inflater.
            val context = ContextThemeWrapper(activity, R.style.AppTheme_Dialog)
            val binding = ActionDialogBinding.inflate(activity.layoutInflater, null, false)

            // When onDismiss is null, null is passed as the dismiss listener.
            val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialog)
                .setView(binding.root)
                .setCancelable(cancelable)
                .setOnDismissListener(onDismiss?.let { DialogInterface.OnDismissListener { onDismiss(it) } })

            // With imageRes 0 the image view is collapsed; otherwise the drawable is loaded
            // through the activity.
            if (imageRes == 0) {
                binding.dialogCommonImage.visibility = View.GONE
            } else {
                binding.dialogCommonImage.visibility = View.VISIBLE
                val drawable = ContextCompat.getDrawable(activity, imageRes)
                // scaleImage switches the image to wrap content, so it takes the drawable's own
                // size instead of the size set in the layout.
                if (scaleImage) {
                    binding.dialogCommonImage.updateLayoutParams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
                binding.dialogCommonImage.setImageDrawable(drawable)
            }

            binding.messageView.apply {
                text = title
                visibility = if (title.isNotBlankText()) View.VISIBLE else View.GONE
            }

            binding.subtitleView.apply {
                text = message
                // The subtitle is shown only when isNotBlankText accepts the message.
                isGone = message.isNotBlankText().not()
            }

            binding.container.apply {
                when {
                    // Only one content source is added, checked in this order. An inflated layout
                    // gets the container's default layout params, and contentView is stretched to
                    // full width.
                    contentLayoutRes != 0 -> addView(
                        LayoutInflater.from(activity).inflate(contentLayoutRes, null, false)
                    )

                    contentView != null -> addView(
                        contentView,
                        ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )

                    else -> Unit
                }
                // The container collapses only when both content inputs are absent.
                visibility = if (contentLayoutRes == 0 && contentView == null) View.GONE else View.VISIBLE
            }

            binding.negativeButton.apply {
                text = negativeText
                visibility = if (negativeText.isNotBlankText()) View.VISIBLE else View.GONE
                // The fixed width is applied whenever positive text is blank, even if the negative
                // button itself is hidden.
                updateLayoutParams {
                    // A lone button gets a fixed width
                    if (positiveText.isNotBlankText().not()) {
                        width = context.resources.getDimension(R.dimen.dimen_212px).toInt()
                    }
                }
            }

            binding.positiveButton.apply {
                text = positiveText
                visibility = if (positiveText.isNotBlankText()) View.VISIBLE else View.GONE
                // Focus is requested only when the positive button is visible; otherwise the
                // dialog's default focus applies.
                if (positiveText.isNotBlankText() && focusPositive) requestFocus()
            }

            binding.titleView.apply {
                // titleView is touched only for a non-empty note; otherwise it keeps the
                // visibility set in the layout.
                if (note != null && note.isNotEmpty()) {
                    visibility = View.VISIBLE
                    text = note
                }
            }

            // The window attributes are copied, resized to wrap content and then reassigned,
            // because the window only takes up attributes that are set back on it.
            return builder.create().apply {
                window?.let {
                    val layoutParams = WindowManager.LayoutParams()
                    layoutParams.copyFrom(it.attributes)
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.attributes = layoutParams
                }
                // A listener returning true keeps the dialog open
                binding.negativeButton.setOnClickListener { view ->
                    if (negativeListener?.invoke(this) != true) dismiss()
                }
                // The click listeners are set after create() so that `this` is the AlertDialog
                // passed to each listener.
                binding.positiveButton.setOnClickListener { view ->
                    if (positiveListener?.invoke(this) != true) dismiss()
                }
            }
        }

        /**
         * A one-button alert: firstButton is the lone button and closes the dialog, icon is the
         * image shown above the title.
         */
        fun buildAlertDialog(
            context: Activity,
            icon: Int,
            title: CharSequence,
            message: CharSequence?,
            firstButton: CharSequence,
        ): AlertDialog = buildAlertDialog(
            activity = context,
            imageRes = icon,
            title = title,
            message = message,
            negativeText = firstButton,
        )

        /**
         * The options lambda is invoked once, inside newInstance, before the dialog is shown, so
         * the list is a snapshot taken at this point.
         */
        fun <T> showOptions(
            fragmentManager: FragmentManager,
            title: String,
            options: () -> List<DialogOptionsItem<T>>,
            onSelected: (T) -> Unit,
            onCancel: (() -> Unit)? = null
        ) {
            OptionsDialog.newInstance(
                title = title,
                options = options,
                onSelected = onSelected,
                onCancel = onCancel
            ).show(fragmentManager, "")
        }

        /**
         * config may be null and is passed through unchanged. Primary and secondary language picks
         * come back through separate callbacks.
         */
        fun showLanguageSettings(
            fragmentManager: FragmentManager,
            config: SubtitleSettings.SubtitleLanguageConfig?,
            onPrimarySelected: (SubtitleSettings.SubtitleLanguageConfig) -> Unit,
            onSecondarySelected: (lang: String, config: SubtitleSettings.SubtitleLanguageConfig) -> Unit
        ) {
            SubtitleSettingsLanguageListFragment.createFragment(
                config = config,
                onPrimarySelected = onPrimarySelected,
                onSecondarySelected = onSecondarySelected
            ).show(fragmentManager, "")
        }

        fun showSizeSettings(
            fragmentManager: FragmentManager,
            size: SubtitleSettings.Size,
            onSelected: (SubtitleSettings.Size) -> Unit,
            onCancel: (() -> Unit)?
        ) {
            // The current size is handed over so the list can mark it. The choice or the cancel
            // comes back through the callbacks.
            SubtitleSettingsSizeListFragment.create(
                size = size,
                onSelected = onSelected,
                onCancel = onCancel
            ).show(fragmentManager, "")
        }

        fun showBackgroundSettings(
            fragmentManager: FragmentManager,
            background: SubtitleSettings.Background,
            onSelected: (SubtitleSettings.Background) -> Unit,
            onCancel: (() -> Unit)?
        ) {
            // Works like the size picker, but for the subtitle background.
            SubtitleSettingsBackgroundListFragment.createFragment(
                background = background,
                onSelected = onSelected,
                onCancel = onCancel
            ).show(fragmentManager, "")
        }

        fun showMainSettings(
            fragmentManager: FragmentManager,
            onSelected: (SubtitleSettings.MainItem) -> Unit,
            onCancel: (() -> Unit)?
        ) {
            // onCancel is passed to the fragment as its dismissHandle.
            SubtitleSettingsMainListFragment.newInstance(
                onSelected = onSelected,
                dismissHandle = onCancel
            ).show(fragmentManager, "")
        }
    }
}
