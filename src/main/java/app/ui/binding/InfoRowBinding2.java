/*
 * Binds a ConstraintLayout row holding a title, a Space and a value text. bind first takes the
 * root as container, then resolves the three children in order. It either returns a binding
 * holding all of them or throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class InfoRowBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatTextView valueText;

  private InfoRowBinding2(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView titleText, @NonNull Space spacer,
      @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.spacer = spacer;
    this.valueText = valueText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The container is taken before any lookup because it needs none. A root of the wrong type
      // fails here with ClassCastException before any child is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131428373;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428374;
      // The Space is required as well: a layout without it fails bind just like one missing a text
      // view.
      Space spacer = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131428375;
      AppCompatTextView valueText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new InfoRowBinding2((ConstraintLayout) rootView, container, titleText, spacer,
          valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
