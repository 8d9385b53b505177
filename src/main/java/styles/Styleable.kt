/*
 * Names the WelsavoTimeBar styleable array and its attribute indices for DefaultTimeBar; with
 * @JvmField each one is a plain static field, reachable from Java without a getter.
 */
package styles

import com.welsavo.app.brivetec.tv.R

/**
 * The attributes DefaultTimeBar reads from its layout: [ATTRS] for obtainStyledAttributes, and
 * each attribute's index in it (res/values/attrs_time_bar.xml).
 */
object Styleable {
    /**
     * The array to hand to obtainStyledAttributes; every index below is a position within this
     * array, not an attribute id, so it only applies to attributes obtained with it.
     */
    @JvmField val ATTRS: IntArray = R.styleable.WelsavoTimeBar
    @JvmField val THUMB: Int = R.styleable.WelsavoTimeBar_scrubber_drawable
    @JvmField val BAR_HEIGHT: Int = R.styleable.WelsavoTimeBar_bar_height
    @JvmField val CORNER_RADIUS: Int = R.styleable.WelsavoTimeBar_corner_radius
    /**
     * Here and at THUMB the constant's name differs from its attribute: MIN_HEIGHT reads
     * touch_target_height.
     */
    @JvmField val MIN_HEIGHT: Int = R.styleable.WelsavoTimeBar_touch_target_height
    @JvmField val AD_MARKER_WIDTH: Int = R.styleable.WelsavoTimeBar_ad_marker_width
    @JvmField val SCRUBBER_ENABLED_SIZE: Int = R.styleable.WelsavoTimeBar_scrubber_enabled_size
    @JvmField val SCRUBBER_DISABLED_SIZE: Int = R.styleable.WelsavoTimeBar_scrubber_disabled_size
    @JvmField val SCRUBBER_DRAGGED_SIZE: Int = R.styleable.WelsavoTimeBar_scrubber_dragged_size
    @JvmField val SCRUBBER_PADDING: Int = R.styleable.WelsavoTimeBar_scrubber_padding
    @JvmField val PLAYED_COLOR: Int = R.styleable.WelsavoTimeBar_played_color
    @JvmField val SCRUBBER_COLOR: Int = R.styleable.WelsavoTimeBar_scrubber_color
    @JvmField val BUFFERED_COLOR: Int = R.styleable.WelsavoTimeBar_buffered_color
    @JvmField val UNPLAYED_COLOR: Int = R.styleable.WelsavoTimeBar_unplayed_color
    @JvmField val AD_MARKER_COLOR: Int = R.styleable.WelsavoTimeBar_ad_marker_color
    @JvmField val PLAYED_AD_MARKER_COLOR: Int = R.styleable.WelsavoTimeBar_played_ad_marker_color
    @JvmField val SEGMENT_COLOR: Int = R.styleable.WelsavoTimeBar_segment_color
}
