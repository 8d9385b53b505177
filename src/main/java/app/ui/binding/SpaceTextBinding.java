/*
 * Binds a ConstraintLayout root that must contain a Space and a text label, and exposes the root
 * again as contentLayout. bind checks the Space first and the label second, throwing
 * NullPointerException with the first missing view's resource name. inflate builds the tree and
 * passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpaceTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final Space space;

  private SpaceTextBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Space space, @NonNull final ConstraintLayout contentLayout,
      @NonNull final AppCompatTextView label) {
    this.rootView = rootView;
    this.space = space;
    this.contentLayout = contentLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceTextBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      final Space space = (Space) ViewBindings.findChildViewById(rootView, id = 2131428800);
      if (space == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a root of the wrong type throws
      // ClassCastException only after the Space was found, and before the label is checked.
      final ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      final AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131428802);
      if (label == null) {
        break missingId;
      }

      // rootView_ and the first argument are the same object, so contentLayout and getRoot()
      // return one view.
      return new SpaceTextBinding((ConstraintLayout) rootView, space, rootView_, label);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SpaceTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    final View root = inflater.inflate(2131624264, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
