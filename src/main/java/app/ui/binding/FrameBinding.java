/*
 * Wraps a layout whose root view is itself a FrameLayout and exposes that one view twice, as the
 * root and as container. inflate loads the layout without attaching it, optionally adds it to a
 * parent, then hands it to bind. bind looks up no children, so it succeeds for any FrameLayout and
 * fails with a ClassCastException for any other view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * When built through bind, both arguments are the same object, so container and getRoot refer to
   * one view.
   */
  private FrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.container = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false so the parent only supplies layout parameters; when
    // attachToParent is true the parent must be non-null, because the view is added to it here
    // before bind runs.
    View root = inflater.inflate(2131623967, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView, before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout frameLayout = (FrameLayout)rootView;

    return new FrameBinding((FrameLayout) rootView, frameLayout);
  }
}
