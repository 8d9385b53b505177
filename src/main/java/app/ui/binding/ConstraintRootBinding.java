/*
 * Wraps a layout whose root is a ConstraintLayout and exposes that single view twice, through
 * getRoot() and as contentLayout. inflate builds the view tree and hands it to bind, which has no
 * children to find and only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  private ConstraintRootBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintRootBinding bind(@NonNull final View rootView) {
    // Without this check a null argument would pass the cast and produce a binding whose fields
    // are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    final ConstraintLayout rootView_ = (ConstraintLayout) rootView;
    return new ConstraintRootBinding(rootView_, rootView_);
  }

  @NonNull
  public static ConstraintRootBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating against parent without attaching lets the root take parent's layout params;
    // addView below attaches it only when asked.
    final View root = inflater.inflate(2131624263, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
