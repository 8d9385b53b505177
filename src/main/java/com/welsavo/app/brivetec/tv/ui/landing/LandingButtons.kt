/*
 * Fills in and wires up the primary, secondary and tertiary buttons of an inflated landing layout
 * through a chainable binder. Each setter looks its button up by id on every call and returns the
 * same binder, so the calls can be chained in any order. A null root view or a missing button id
 * makes that call do nothing.
 */
package com.welsavo.app.brivetec.tv.ui.landing

import android.view.View
import android.widget.TextView
import com.welsavo.app.brivetec.tv.R

object LandingButtons {
    fun bind(root: View?): ButtonsBinder {
        return ButtonsBinder(root)
    }

    /**
     * The root view is held as given, so each setter reads whatever buttons it currently contains.
     */
    class ButtonsBinder(private val view: View?) {
        fun setPrimaryText(text: String?): ButtonsBinder {
            view?.findViewById<TextView>(R.id.primaryButton)?.text = text

            return this
        }

        fun setPrimaryClickListener(listener: View.OnClickListener?): ButtonsBinder {
            view?.findViewById<View>(R.id.primaryButton)?.run {
                // A null listener hides the button with GONE and a non-null one shows it, so a
                // button whose listener is never set keeps the visibility its layout gives it.
                visibility = if (listener != null) View.VISIBLE else View.GONE
                setOnClickListener(listener)
            }

            return this
        }

        fun setSecondaryText(text: String?): ButtonsBinder {
            view?.findViewById<TextView>(R.id.secondaryButton)?.text = text

            return this
        }

        fun setSecondaryClickListener(listener: View.OnClickListener?): ButtonsBinder {
            view?.findViewById<View>(R.id.secondaryButton)?.run {
                visibility = if (listener != null) View.VISIBLE else View.GONE
                setOnClickListener(listener)
            }

            return this
        }

        fun setTertiaryText(text: String?): ButtonsBinder {
            view?.findViewById<TextView>(R.id.tertiaryButton)?.text = text

            return this
        }

        fun setTertiaryClickListener(listener: View.OnClickListener?): ButtonsBinder {
            view?.findViewById<View>(R.id.tertiaryButton)?.run {
                visibility = if (listener != null) View.VISIBLE else View.GONE
                setOnClickListener(listener)
                // Unlike the other two click setters, this one also asks for focus on the tertiary
                // button.
                requestFocus()
            }

            return this
        }
    }
}
