/*
 * Builds a card whose contents come from one of several inflated layout templates, configured from
 * XML attributes at construction or later through setters. applyAttributes reads the attributes
 * and applies the template first, because setTemplate removes all existing children and any
 * styling set earlier goes with them. Every other setter looks up a child by id in the current
 * template and does nothing when that template lacks the view.
 */
package com.welsavo.app.brivetec.tv.widget

import app.androidext.isNotBlankText
import util.dpToPx
import app.resources.ResourceIds

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.welsavo.app.brivetec.tv.R

class QuavoNiaCardView(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  companion object

  interface OnEventListener {
  }

  private var currentTemplate: Int = 0

  init {
    applyAttributes(attrs)
  }

  private fun applyAttributes(attrs: AttributeSet?) {
    // Default Attributes.
    var template = 0
    // -1 marks an unset value. Color.WHITE is also -1 as an Int, so a missing colour attribute and
    // an explicit white both leave the template's own colour unchanged.
    var viewBgColor = -1
    var textColor = -1
    var title: String? = null
    var subTitle: String? = null
    var tag: String? = null
    var imgResId = -1

    // XML Custom Attributes.
    if (attrs != null) {
      // Indexes refer to positions in ResourceIds.quavoNiaCard; the array must be recycled
      // once read.
      val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.quavoNiaCard)
      viewBgColor = typedArray.getColor(
        0, Color.WHITE
      )
      textColor = typedArray.getColor(
        5, Color.WHITE
      )
      title = typedArray.getString(
        6
      )
      subTitle = typedArray.getString(
        2
      )
      tag = typedArray.getString(
        3
      )
      template = typedArray.getInt(
        4, 0
      )
      imgResId = typedArray.getResourceId(
        1, -1
      )
      typedArray.recycle()
    }

    // [Outer Layout] Settings.
    layoutParams = LayoutParams(
      LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT
    )

    // [Inner Layout] Settings.
    if (template != 0) setTemplate(template)
    if (viewBgColor != -1) setBgColor(viewBgColor)

    // [Main Image]
    if (imgResId != -1) setMainImage { it.setImageResource(imgResId) }

    // [Texts]
    if (textColor != -1) setTextColor(textColor)
    if (title.isNotBlankText()) setTitle(title)
    if (subTitle.isNotBlankText()) setSubTitle(subTitle)
    if (tag.isNotBlankText() && tag != null) setTags(tag)
  }

  fun setTemplate(value: Int) {
    // currentTemplate starts at 0, so passing the current value again, or passing 0 before any
    // template is set, does nothing.
    if (value == currentTemplate) return

    val id = when (value) {
      1 -> R.layout.smart_channel_card_type_1
      2 -> R.layout.smart_channel_card_type_2
      3 -> R.layout.smart_channel_card_type_3
      5 -> R.layout.smart_channel_card_type_5
      else -> 0
    }

    // Inflated without attaching, so it can be added after the old template's views are removed.
    val newView = LayoutInflater.from(context).inflate(id, this, false)
    removeAllViews()
    addView(newView)
    currentTemplate = value
  }

  fun setBgColor(value: Int) {
    findViewById<View>(R.id.bg)?.setBackgroundColor(value)
  }

  fun setContentPadding(start: Float, top: Float, end: Float, bottom: Float) {
    findViewById<ConstraintLayout>(R.id.contentHolder)?.let { layout ->
      val params = layout.layoutParams as LayoutParams
      setPadding(start.dpToPx(), top.dpToPx(), end.dpToPx(), bottom.dpToPx())
      layout.layoutParams = params
    }
  }

  fun setContentSize(width: Int, height: Int) {
    findViewById<ConstraintLayout>(R.id.contentHolder)?.let { layout ->
      val params = layout.layoutParams as LayoutParams
      // Width and height are applied as given, with no unit conversion, and reassigning
      // layoutParams requests a new layout.
      params.width = width
      params.height = height
      layout.layoutParams = params
    }
  }

  fun setHorizontalBias(bias: Float) {
    val mainContainer = findViewById<ConstraintLayout>(R.id.contentHolder) ?: return
    val image = findViewById<AppCompatImageView>(R.id.artwork) ?: return
    val constraintSet = ConstraintSet()
    // ConstraintSet only changes direct children, so this relies on artwork being a child of
    // contentHolder. Bias 0 pins the image to the start side, 1 to the end, and 0.5 centres it.
    constraintSet.clone(mainContainer)
    constraintSet.setHorizontalBias(image.id, bias)
    constraintSet.applyTo(mainContainer)
  }

  fun setMainImage(onView: (AppCompatImageView) -> Unit) {
    findViewById<AppCompatImageView>(R.id.artwork)?.let(onView)
  }

  fun setOnEventListener(listener: OnEventListener) {
    findViewById<View>(R.id.contentHolder)?.setOnClickListener { }
  }

  fun setSubTitle(subtitle: String?) {
    findViewById<TextView>(R.id.subTitle)?.let { view ->
      view.text = subtitle
    }
  }

  fun setTag(tag: String?) {
    findViewById<TextView>(R.id.tag)?.let { view ->
      view.text = tag
    }
  }

  fun setTags(vararg tags: String) {
    StringBuilder().apply {
      tags.forEachIndexed { index, s ->
        append(s)
        // Adds the full-width full stop after every tag but the last: ("A", "B", "C") gives
        // "A．B．C", and a single tag is kept as it is.
        if (tags.size - 1 > index) {
          append("\uFF0E")
        }
      }
    }.toString().let { str ->
      setTag(str)
    }
  }

  /**
   * Colours whichever of title, subtitle and tag the current template has; a later setTemplate
   * discards the change.
   */
  fun setTextColor(value: Int) {
    findViewById<TextView>(R.id.title)?.setTextColor(value)
    findViewById<TextView>(R.id.subTitle)?.setTextColor(value)
    findViewById<TextView>(R.id.tag)?.setTextColor(value)
  }

  fun setTitle(title: String?) {
    findViewById<TextView>(R.id.title)?.let { view ->
      view.text = title
    }
  }
}
