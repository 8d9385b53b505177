/*
 * Provides a four-digit PIN entry dialog with an on-screen keypad, building all its fields and
 * buttons in code. Key presses go through onKeypadClick to inputDigit or deleteLastDigit. These
 * find their position by looking for the one digit field that is both enabled and empty. When the
 * last field is filled, submitInput joins the digits and hands them to inputListener. The caller
 * can then call showErrorMessage, which shows the error text and resets entry to the first field.
 */
package com.welsavo.app.brivetec.tv.ui.childLock

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.binding.LinearLayoutBinding
import com.welsavo.app.brivetec.tv.R
import util.dpToPx

class ChildLockDialogFragment : DialogFragment() {

    /**
     * This is assigned in onCreateView, so calling showErrorMessage before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LinearLayoutBinding

    private var inputListener: ((String) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    /**
     * The enabled flag on these fields acts as the cursor. Once all four are filled, no field is
     * both enabled and empty, so further keys do nothing until clearInputs runs.
     */
    private val editTexts = ArrayList<AppCompatEditText>()
    private val buttons = ArrayList<AppCompatButton>()

    fun setInputListener(inputListener: (String) -> Unit) {
        this.inputListener = inputListener
    }

    fun setDismissListener(dismissListener: () -> Unit) {
        this.dismissListener = dismissListener
    }

    fun setCancelListener(cancelListener: () -> Unit) {
        this.cancelListener = cancelListener
    }

    fun showErrorMessage() {
        clearInputs()
        binding.childLockDialogErrorMessage.visibility = View.VISIBLE
    }

    private fun onKeypadClick(keyIndex: Int, view: View) {
        // Keys are indexed 0 to 10. Shifting by one gives labels, for example index 4 gives "5",
        // index 9 gives "0" and index 10 deletes.
        when (keyIndex + 1) {
            10 -> inputDigit("0")
            11 -> deleteLastDigit()
            else -> inputDigit((keyIndex + 1).toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LinearLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog)?.let {
            setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_Fullscreen)
            // The window fills the screen with a translucent colour and clears the dim flag, so
            // only that background darkens the content behind it.
            it.window?.apply {
                setBackgroundDrawableResource(R.color.transparent_black)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        binding.pinCodeContainer.let {
            // Four fields fix the PIN length at four, and submission happens when the fourth is
            // filled.
            for (i in 0 until 4) {
                val editText = createDigitEditText()
                editTexts.add(editText)
                it.addView(editText)
            }
        }
        binding.keypadContainer.let {
            // This creates eleven buttons in the order 1 to 9, then 0, then delete, which matches
            // the index mapping in onKeypadClick.
            for (i in 0 until 11) {
                val button = createKeypadButton(i)
                buttons.add(button)
                it.addView(button)
            }
        }
        // Enabling the first field marks where the first digit goes.
        editTexts.firstOrNull()?.isEnabled = true
    }

    private fun createKeypadButton(keyIndex: Int): AppCompatButton {
        val button = AppCompatButton(requireContext())
        val layoutParams = LinearLayoutCompat.LayoutParams(30f.dpToPx(), 30f.dpToPx()).apply {
            button.setPadding(0, 0, 0, 0)
            setMargins(3f.dpToPx(), 0, 3f.dpToPx(), 0)
        }
        button.layoutParams = layoutParams
        button.gravity = Gravity.CENTER
        button.setTextAppearance(requireContext(), R.style.Lato_TextStyle_Bold)
        // The text size is read straight from the style. The default of -1 means the style has
        // none, in which case the button keeps its own size, and the attribute array is recycled
        // right after reading.
        val currentTextSize = button.context.obtainStyledAttributes(R.style.Lato_TextStyle_Bold, intArrayOf(android.R.attr.textSize)).run {
            getDimensionPixelSize(0, -1).also { recycle() }
        }
        if (currentTextSize != -1) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize.toFloat())
        }

        when (val num = (keyIndex + 1).toString()) {
            "11" -> {
                // The delete key has no label, so it is recognisable only by its background
                // drawable.
                button.text = ""
                button.background = ContextCompat.getDrawable(button.context, R.drawable.shape_pin_code_delete_button)
            }
            "10" -> {
                button.text = "0"
                button.setTextColor(ContextCompat.getColorStateList(button.context, R.color.pin_code_button_text_color))
                button.background = ContextCompat.getDrawable(button.context, R.drawable.shape_pin_code_button)
            }
            else -> {
                button.text = num
                button.setTextColor(ContextCompat.getColorStateList(button.context, R.color.pin_code_button_text_color))
                button.background = ContextCompat.getDrawable(button.context, R.drawable.shape_pin_code_button)
            }
        }
        // The listener captures the index, not the label, so onKeypadClick redoes the mapping.
        button.setOnClickListener { onKeypadClick(keyIndex, it) }
        return button
    }

    private fun createDigitEditText(): AppCompatEditText = AppCompatEditText(requireContext()).apply {
        layoutParams = LinearLayoutCompat.LayoutParams(60f.dpToPx(), 60f.dpToPx()).also {
            it.setMargins(10f.dpToPx(), 0, 10f.dpToPx(), 0)
        }
        gravity = Gravity.CENTER
        textSize = 24f
        // The fields cannot take focus, so text arrives only through setText from the keypad
        // handlers.
        isFocusable = false
        isFocusableInTouchMode = false
        isEnabled = false
        // The password variation masks the entered digits.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        setTextColor(ContextCompat.getColor(context, R.color.text_primary_color))
        background = ContextCompat.getDrawable(context, R.drawable.shape_pin_code_edit_text)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling also dismisses the dialog, so cancelListener runs before dismissListener.
        cancelListener?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    private fun clearInputs() {
        editTexts.forEach {
            it.isEnabled = false
            it.setText("")
        }
        // This puts the cursor back on the first field.
        editTexts.firstOrNull()?.isEnabled = true
    }

    private fun inputDigit(digit: String) {
        // For example, after "1" and "2" the third field is the enabled empty one. Pressing 7
        // fills it and moves the cursor to the fourth field.
        editTexts.forEachIndexed { index, editText ->
            if (editText.isEnabled && editText.text.toString() == "") {
                editText.setText(digit)
                if (editTexts.getOrNull(index + 1) != null) {
                    editTexts.getOrNull(index + 1)?.isEnabled = true
                    editText.isEnabled = false
                } else {
                    // The last field stays enabled and filled after submission.
                    submitInput()
                }
                // This is a non-local return from the inline forEachIndexed, so each key fills at
                // most one field.
                return
            }
        }
    }

    private fun deleteLastDigit() {
        editTexts.forEachIndexed { index, editText ->
            if (editText.isEnabled && editText.text.toString() == "") {
                // For example, with "1" and "2" entered, the cursor field is the third. Deleting
                // disables it, re-enables the second and clears the "2". At the first field
                // nothing changes.
                val previousEditText = editTexts.getOrNull(index - 1)
                if (previousEditText != null) {
                    editText.isEnabled = false
                    previousEditText.isEnabled = true
                    previousEditText.setText("")
                }
                return
            }
        }
    }

    private fun submitInput() {
        // This joins the digits in field order, so "4", "0", "9", "1" becomes "4091".
        inputListener?.invoke(editTexts.fold(StringBuilder()) { pinCode, editText ->
            pinCode.append(editText.text.toString())
        }.toString())
    }
}
