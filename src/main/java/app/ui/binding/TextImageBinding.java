/*
 * Binds a ConstraintLayout root with four required children (title and subtitle texts, an
 * AppCompatImageView icon and a footer text) and exposes the root again as contentLayout. bind
 * looks up the children in that order, stopping at the first null and throwing
 * NullPointerException with its resource name. inflate inflates the layout and hands it to bind.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself, not a child looked up by id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView footerText;

  private TextImageBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView titleText,
      @NonNull final AppCompatTextView subtitleText, @NonNull final ConstraintLayout contentLayout,
      @NonNull final AppCompatImageView icon, @NonNull final AppCompatTextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextImageBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      final AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427526);
      if (titleText == null) {
        break missingId;
      }

      final AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427527);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast between the second and third lookups; if it is not a ConstraintLayout,
      // ClassCastException is thrown before icon and footer are checked.
      final ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = 2131427529);
      if (icon == null) {
        break missingId;
      }

      final AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427530);
      if (footerText == null) {
        break missingId;
      }

      // Constructor order is title, subtitle, content layout, icon, footer; rootView_ and the
      // first argument are the same view.
      return new TextImageBinding((ConstraintLayout) rootView, titleText, subtitleText, rootView_,
          icon, footerText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TextImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false returns the inflated root itself, which addView attaches only
    // when asked.
    final View root = inflater.inflate(2131624013, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
