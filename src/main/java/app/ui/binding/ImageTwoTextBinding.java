/*
 * Binds a ConstraintLayout root with five required children: two ShapeableImageView views, a
 * nested ConstraintLayout, a title text and an AppCompatImageView icon. bind walks them in that
 * order, each lookup recording its id so the exception after the labeled block names whichever was
 * absent first. When all five exist, the root is cast and stored both as the binding's root and as
 * innerLayout. inflate inflates the layout and delegates to bind, so both paths enforce the same
 * checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTwoTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ShapeableImageView firstImage;

  @NonNull
  public final ShapeableImageView secondImage;

  /**
   * Same view as getRoot(); contentLayout, by contrast, is a child found by id.
   */
  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Arguments arrive in bind's lookup order, with the root repeated last for innerLayout.
   */
  private ImageTwoTextBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView firstImage,
      @NonNull final ShapeableImageView secondImage,
      @NonNull final ConstraintLayout contentLayout, @NonNull final AppCompatTextView title,
      @NonNull final AppCompatImageView icon, @NonNull final ConstraintLayout innerLayout) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.contentLayout = contentLayout;
    this.title = title;
    this.icon = icon;
    this.innerLayout = innerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTwoTextBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      final ShapeableImageView firstImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id = 2131427500);
      if (firstImage == null) {
        break missingId;
      }

      final ShapeableImageView secondImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id = 2131427520);
      if (secondImage == null) {
        break missingId;
      }

      final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id = 2131427521);
      if (contentLayout == null) {
        break missingId;
      }

      final AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427522);
      if (title == null) {
        break missingId;
      }

      final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = 2131427523);
      if (icon == null) {
        break missingId;
      }

      return new ImageTwoTextBinding((ConstraintLayout) rootView, firstImage, secondImage,
          contentLayout, title, icon, (ConstraintLayout) rootView);
    }
    // If, say, the icon is missing, the four earlier lookups succeeded and id still holds the
    // icon's id, so the message names the icon's resource.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTwoTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false returns the inflated root itself; addView attaches it only when
    // attachToParent is true, which needs a non-null parent.
    final View root = inflater.inflate(2131624011, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
