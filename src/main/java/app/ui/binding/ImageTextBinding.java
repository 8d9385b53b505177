/*
 * Binds a ConstraintLayout root and four required children: two ShapeableImageView views, a nested
 * ConstraintLayout and a title text. bind finds them in the order first image, content layout,
 * title, second image. The first lookup that returns null ends the labeled block, and its id is
 * turned into a resource name for the exception message. inflate creates the view tree from its
 * layout and feeds it to bind.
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

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate child found by id, not the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeableImageView firstImage;

  @NonNull
  public final ShapeableImageView secondImage;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Parameter order differs from field order; bind passes firstImage, contentLayout, title,
   * secondImage, matching its lookup order.
   */
  private ImageTextBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView firstImage,
      @NonNull final ConstraintLayout contentLayout, @NonNull final AppCompatTextView title,
      @NonNull final ShapeableImageView secondImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.contentLayout = contentLayout;
    this.title = title;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      final ShapeableImageView firstImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id = 2131427513);
      if (firstImage == null) {
        break missingId;
      }

      final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id = 2131427514);
      if (contentLayout == null) {
        break missingId;
      }

      final AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427515);
      if (title == null) {
        break missingId;
      }

      final ShapeableImageView secondImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id = 2131427516);
      if (secondImage == null) {
        break missingId;
      }

      return new ImageTextBinding((ConstraintLayout) rootView, firstImage, contentLayout, title,
          secondImage);
    }
    // Reached only through a break, so id holds the id of the lookup that returned null; for
    // example, a missing title leaves id at the third lookup's value after the first two
    // succeeded.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflated view, not parent, is what gets bound; attachToParent true requires a non-null
    // parent.
    final View root = inflater.inflate(2131624009, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
