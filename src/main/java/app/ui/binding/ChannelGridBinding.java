/*
 * Gives typed access to a grid row laid out in a ConstraintLayout: a HorizontalGridView, header
 * and footer texts, two Guidelines, an arrow icon and a Space. bind checks the seven children in a
 * fixed order and returns a binding only when every one is present. Otherwise it throws with the
 * resource name of the first absent one. getRoot returns the root that bind was given, and
 * SectionHeaderBinding reuses bind for its nested grid section.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

/**
 * Provides access to view-binding fields and utility accessors for ChannelGridBinding.
 */
public final class ChannelGridBinding implements ViewBinding {
  /**
   * The root is not exposed as a field; callers reach it through getRoot. It is the same object
   * that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalGridView gridView;

  @NonNull
  public final AppCompatTextView headerText;

  /**
   * The guidelines are bound like any other child. They must exist under the root even though they
   * draw nothing, or bind throws.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final Space spacer;

  private ChannelGridBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final HorizontalGridView gridView, @NonNull final AppCompatTextView headerText,
      @NonNull final Guideline startGuideline, @NonNull final Guideline endGuideline,
      @NonNull final AppCompatImageView arrowIcon, @NonNull final AppCompatTextView footerText,
      @NonNull final Space spacer) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.headerText = headerText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.arrowIcon = arrowIcon;
    this.footerText = footerText;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelGridBinding bind(@NonNull final View rootView) {
    final HorizontalGridView gridView;
    final AppCompatTextView headerText;
    final Guideline startGuideline;
    final Guideline endGuideline;
    final AppCompatImageView arrowIcon;
    final AppCompatTextView footerText;
    final Space spacer;
    int id;
    // The labelled block acts as a single exit for every failure. Any null lookup breaks out with
    // id still holding the ID just searched. Falling past the last check means all seven views
    // were found and the method returns inside the block.
    missingId: {
      id = R.id.grid_view;
      // findChildViewById searches the children of the root and their descendants, not the root
      // itself, and returns null when the root is not a ViewGroup. Its generic result is cast to
      // the declared local type on assignment, so a view of another class under this ID throws
      // ClassCastException.
      gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.header_text;
      headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.footer_text;
      footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The spacer is looked up under grid_spacer, not under the spacer ID that
      // SectionHeaderBinding uses.
      id = R.id.grid_spacer;
      spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, after all lookups. A wrong root type therefore shows
      // up only once every child has been found.
      return new ChannelGridBinding((ConstraintLayout) rootView, gridView, headerText,
          startGuideline, endGuideline, arrowIcon, footerText, spacer);
    }
    // If, for example, header_text is absent, id holds R.id.header_text here and the message names
    // that entry. footer_text and the later views are never searched.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
