/*
 * Binds a FrameLayout root holding two AppCompatImageView children and an AppCompatTextView
 * caption. bind looks them up in a fixed order (first image, second image, caption) and stops at
 * the first absent one, throwing NullPointerException with that view's resource name. Only when
 * all three exist does it cast the root and build the binding. inflate inflates the layout and
 * goes through the same bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameTwoImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  private FrameTwoImageBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppCompatImageView firstImage, @NonNull final AppCompatImageView secondImage,
      @NonNull final AppCompatTextView caption) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.caption = caption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameTwoImageBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = 2131427509;
      final AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131427510;
      final AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131427511;
      final AppCompatTextView caption = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a FrameLayout fails with
      // ClassCastException, not with the missing-view message.
      return new FrameTwoImageBinding((FrameLayout) rootView, firstImage, secondImage, caption);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FrameTwoImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false to the inflater and calling addView separately keeps root as the inflated view
    // itself; attachToParent true requires a non-null parent.
    final View root = inflater.inflate(2131624007, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
