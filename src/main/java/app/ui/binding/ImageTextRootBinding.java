/*
 * Binds a ConstraintLayout root holding a ShapeableImageView and a text view, and exposes the root
 * a second time as contentLayout. bind looks up the image first, then the text, and throws
 * NullPointerException naming the first missing one. inflate produces the view that bind checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Parameter order is image, text, contentLayout, matching how bind passes them rather than the
   * field declaration order.
   */
  private ImageTextRootBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView image, @NonNull final AppCompatTextView text,
      @NonNull final ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextRootBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      final ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id = 2131427517);
      if (image == null) {
        break missingId;
      }

      final AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427518);
      if (text == null) {
        break missingId;
      }

      // The root is passed twice, as the private root and as contentLayout, so both fields point
      // at the same view.
      return new ImageTextRootBinding((ConstraintLayout) rootView, image, text,
          (ConstraintLayout) rootView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTextRootBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false keeps root as the inflated view; attachToParent true requires a
    // non-null parent.
    final View root = inflater.inflate(2131624010, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
