/*
 * Holds typed references to a ConstraintLayout row with an icon and a label, so callers reach them
 * without repeated lookups. inflate builds the view from a fixed layout resource, optionally adds
 * it to a parent, and hands the root to bind. bind finds each required child by ID and throws as
 * soon as one is absent. The root doubles as the container field, so getRoot and container return
 * the same object.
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

public final class BadgeItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView labelText;

  private BadgeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.container = container;
    this.iconView = iconView;
    this.labelText = labelText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error below.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131427492;
      AppCompatImageView iconView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131427493;
      AppCompatTextView labelText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new BadgeItemBinding((ConstraintLayout) rootView, container, iconView, labelText);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    // getResourceName turns that number into a readable resource name and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BadgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that inflate returns the layout root itself, which bind
    // needs to cast. The parent still supplies layout params, and attaching is done by hand
    // afterwards.
    View root = inflater.inflate(2131624001, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
