/*
 * Binds a ConstraintLayout-rooted layout to five children found by ID: a plain divider View
 * followed by four text views. inflate creates the view and delegates to bind, which checks each
 * ID in a fixed order and stops at the first one that is not found. The lookup order decides the
 * field: the second through fifth IDs fill itemBackground, itemLanguage, itemSize and fourthText
 * in that order. Any missing child ends in a NullPointerException naming its resource, so every
 * field of a returned object is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView itemBackground;

  @NonNull
  public final AppCompatTextView itemLanguage;

  @NonNull
  public final AppCompatTextView itemSize;

  @NonNull
  public final AppCompatTextView fourthText;

  /**
   * Parameters arrive in lookup order and are stored under different names: firstText becomes
   * itemBackground, secondText itemLanguage, thirdText itemSize; reordering them here changes
   * which on-screen view each field refers to.
   */
  private HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
      @NonNull AppCompatTextView thirdText, @NonNull AppCompatTextView fourthText) {
    this.rootView = rootView;
    this.divider = view;
    this.itemBackground = firstText;
    this.itemLanguage = secondText;
    this.itemSize = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true, parent must be non-null,
    // since it receives the view before binding.
    View root = inflater.inflate(2131624069, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // If, say, the first three lookups succeed and the fourth returns null, control leaves the
    // block with id set to the fourth ID; the fifth lookup is never made.
    missingId: {
      id = 2131428404;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = 2131428405;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131428406;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131428407;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131428408;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all five children are found, so a root of
      // another type fails here with a ClassCastException.
      return new HeaderBinding((ConstraintLayout) rootView, view, firstText, secondText,
          thirdText, fourthText);
    }
    // Only reached by a break; getResourceName throws Resources.NotFoundException if the ID is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
