/*
 * Binds a row layout with text views, an image, a Group, a HorizontalGridView and two included
 * layouts, one bound through DetailPanelBinding and one through LottieOverlayBinding. inflate
 * makes the view unattached, adds it to parent when asked, then calls bind. bind checks each child
 * in a fixed order, turns each include into its nested binding as soon as it is found, and builds
 * the object only when all lookups succeed. rootView and container end up as the same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RowListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView captionView;

  @NonNull
  public final HorizontalGridView itemList;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Nested binding for the first included layout; reach its views through it.
   */
  @NonNull
  public final DetailPanelBinding footerInclude;

  @NonNull
  public final AppCompatTextView valueView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * Nested binding built from the second included layout.
   */
  @NonNull
  public final LottieOverlayBinding statusInclude;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Arguments come in the order bind finds them, with the root passed both first and last.
   */
  private RowListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView captionView, @NonNull HorizontalGridView itemList,
      @NonNull AppCompatTextView subtitleView, @NonNull Group contentGroup,
      @NonNull AppCompatTextView titleView, @NonNull DetailPanelBinding footerInclude,
      @NonNull AppCompatTextView valueView, @NonNull AppCompatImageView iconView,
      @NonNull LottieOverlayBinding statusInclude, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.captionView = captionView;
    this.itemList = itemList;
    this.subtitleView = subtitleView;
    this.contentGroup = contentGroup;
    this.titleView = titleView;
    this.footerInclude = footerInclude;
    this.valueView = valueView;
    this.iconView = iconView;
    this.statusInclude = statusInclude;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; the inflater leaves the view detached.
    View root = inflater.inflate(2131624049, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131427386;
      AppCompatTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = 2131427402;
      // Typed as HorizontalGridView through the generic lookup, so a view of another class with
      // this id fails at this assignment.
      HorizontalGridView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131427403;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427404;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131427405;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131427406;
      View footerInclude = ViewBindings.findChildViewById(rootView, id);
      if (footerInclude == null) {
        break missingId;
      }
      // Bound at once, so an exception from DetailPanelBinding.bind leaves the value, icon and
      // status lookups unchecked.
      DetailPanelBinding binding_footerInclude = DetailPanelBinding.bind(footerInclude);

      id = 2131427407;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = 2131427408;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131427409;
      View statusInclude = ViewBindings.findChildViewById(rootView, id);
      if (statusInclude == null) {
        break missingId;
      }
      // Any exception from LottieOverlayBinding.bind propagates from here unchanged, after all
      // other children were found.
      LottieOverlayBinding binding_statusInclude = LottieOverlayBinding.bind(statusInclude);

      // A root of another type throws ClassCastException, but only after every child was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new RowListBinding(container, captionView, itemList, subtitleView, contentGroup,
          titleView, binding_footerInclude, valueView, iconView, binding_statusInclude,
          container);
    }
    // For example, a missing status include leaves id at its value, because the earlier nested
    // bind call does not touch id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
