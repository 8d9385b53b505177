/*
 * Gives typed access to the six required children of one inflated layout, under a ConstraintLayout
 * root: one plain View, three text views and two image views. Both inflate overloads end in bind.
 * bind looks the children up by id in field order and throws on the first one absent, so a
 * returned binding never holds a missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatTextView valueOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatTextView valueTwo;

  /**
   * Private constructor. iconOne and iconTwo share a type, as do labelOne, valueOne and valueTwo,
   * so swapping them in bind's call would compile yet point fields at the wrong views.
   */
  private ItemInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull AppCompatTextView labelOne, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatTextView valueOne, @NonNull AppCompatImageView iconTwo,
      @NonNull AppCompatTextView valueTwo) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.labelOne = labelOne;
    this.iconOne = iconOne;
    this.valueOne = valueOne;
    this.iconTwo = iconTwo;
    this.valueTwo = valueTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching; the result stays detached
   * until the caller adds its root.
   */
  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root. attachToParent true
    // requires parent to be non-null, because addView is called on it.
    View root = inflater.inflate(2131624067, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = 2131428395;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131428396;
      AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131428397;
      AppCompatImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131428398;
      AppCompatTextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = 2131428399;
      AppCompatImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131428400;
      AppCompatTextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      return new ItemInfoBinding((ConstraintLayout) rootView, dividerView, labelOne, iconOne,
          valueOne, iconTwo, valueTwo);
    }
    // Reached only via break, with id left at the lookup that failed. For instance, a missing
    // iconTwo leaves its id here, and valueTwo is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
