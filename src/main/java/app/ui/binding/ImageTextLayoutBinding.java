/*
 * Binds a ConstraintLayout root with three required children: a ShapeableImageView, a nested
 * ConstraintLayout and a text view. bind checks them in that order and throws NullPointerException
 * with the resource name of the first one absent. Once all are found, the root is cast and passed
 * twice to the constructor. inflate supplies the view tree for bind.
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

/**
 * innerLayout is the root itself. contentLayout, adapterTrailOrBtsImage and text are separate
 * required children.
 */
public final class ImageTextLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeableImageView adapterTrailOrBtsImage;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final ConstraintLayout innerLayout;

  /**
   * The image parameter is stored in adapterTrailOrBtsImage, and the root is expected again as
   * innerLayout.
   */
  private ImageTextLayoutBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView image,
      @NonNull final ConstraintLayout contentLayout, @NonNull final AppCompatTextView text,
      @NonNull final ConstraintLayout innerLayout) {
    this.rootView = rootView;
    this.adapterTrailOrBtsImage = image;
    this.contentLayout = contentLayout;
    this.text = text;
    this.innerLayout = innerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextLayoutBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      final ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id = 2131427531);
      if (image == null) {
        break missingId;
      }

      final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id = 2131427532);
      if (contentLayout == null) {
        break missingId;
      }

      final AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427533);
      if (text == null) {
        break missingId;
      }

      // Both casts target the same object, so getRoot() and innerLayout return one view; a root of
      // another type throws ClassCastException here, after the children were found.
      return new ImageTextLayoutBinding((ConstraintLayout) rootView, image, contentLayout, text,
          (ConstraintLayout) rootView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTextLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which addView then attaches only
    // on request.
    final View root = inflater.inflate(2131624014, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
