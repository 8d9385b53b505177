/*
 * Binds a ConstraintLayout root with five required children: title and subtitle texts, a
 * ShapeableImageView, a nested ConstraintLayout and a ProgressBar. bind finds them in that order
 * and, on the first null result, throws NullPointerException carrying that view's resource name.
 * When all exist it casts the root and stores it both as the root and as innerLayout. inflate
 * feeds a freshly inflated tree into the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Set from bind's image lookup, the third child checked.
   */
  @NonNull
  public final ShapeableImageView adapterWatchRecordImage;

  /**
   * Same object as getRoot(); contentLayout is a separate child.
   */
  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Arguments arrive in bind's lookup order, with the root repeated last for innerLayout.
   */
  private ProgressBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView titleText,
      @NonNull final AppCompatTextView subtitleText,
      @NonNull final ShapeableImageView image, @NonNull final ConstraintLayout contentLayout,
      @NonNull final ProgressBar progressBar, @NonNull final ConstraintLayout innerLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.adapterWatchRecordImage = image;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.innerLayout = innerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      final AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427535);
      if (titleText == null) {
        break missingId;
      }

      final AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427536);
      if (subtitleText == null) {
        break missingId;
      }

      final ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id = 2131427537);
      if (image == null) {
        break missingId;
      }

      final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id = 2131427538);
      if (contentLayout == null) {
        break missingId;
      }

      final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id = 2131427539);
      if (progressBar == null) {
        break missingId;
      }

      return new ProgressBinding((ConstraintLayout) rootView, titleText, subtitleText, image,
          contentLayout, progressBar, (ConstraintLayout) rootView);
    }
    // Reached only through a break: a missing ProgressBar, for example, leaves id at the fifth
    // lookup's value after the first four succeeded.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false keeps root as the inflated view; addView attaches it only on
    // request.
    final View root = inflater.inflate(2131624015, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
