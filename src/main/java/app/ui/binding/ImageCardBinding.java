/*
 * Binds a card layout made of a ShapeableImageView and a title on a ConstraintLayout root. Either
 * inflate overload creates the view from a fixed layout resource and then calls bind. bind
 * resolves the image and the title by ID and throws, naming the first one that is missing. The
 * one-argument inflate builds a detached view with no parent, and container is the same object
 * that getRoot returns.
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

public final class ImageCardBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout container;

  private ImageCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = 2131427488;
      ShapeableImageView imageView = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427489;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Unlike the children, the container needs no lookup because it is the root itself, cast. It
      // can never be missing, only of the wrong type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ImageCardBinding((ConstraintLayout) rootView, imageView, titleText, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root receives no layout params from a parent and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624000, parent, false);
    // Adding after an inflate call with attach set to false keeps the return value as the layout
    // root rather than the parent, which bind needs. When attachToParent is true, parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
