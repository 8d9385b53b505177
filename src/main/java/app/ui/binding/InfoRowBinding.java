/*
 * Binds a row layout holding four text views, an image and a LinearLayout to a binding with one
 * non-null field for each. inflate creates the row without attaching it, adds it to parent on
 * request, and calls bind. bind finds the six children in order and throws with the name of the
 * first one that is missing. The root is kept only as rootView and is returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final AppCompatTextView subtitleView;

  /**
   * A child found by id in bind, not the root.
   */
  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView valueView;

  private InfoRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView labelView, @NonNull AppCompatTextView subtitleView,
      @NonNull LinearLayout linearContainer, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView valueView) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.subtitleView = subtitleView;
    this.linearContainer = linearContainer;
    this.titleView = titleView;
    this.iconView = iconView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params, but the inflater does not attach the view itself.
    View root = inflater.inflate(2131624055, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131427984;
      // Lookups run in this order, so when several views are missing the error names the earliest
      // of them.
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131427985;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427986;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = 2131427987;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131427988;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131427989;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // Casting here throws ClassCastException for a root that is not a ConstraintLayout.
      return new InfoRowBinding((ConstraintLayout) rootView, labelView, subtitleView,
          linearContainer, titleView, iconView, valueView);
    }
    // Reached only after a break, so id names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
