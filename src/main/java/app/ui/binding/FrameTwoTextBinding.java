/*
 * Binds an already inflated view tree whose root is a FrameLayout, checking three required
 * children in order: a subtitle text, a ConstraintLayout, then a title text. The first one absent
 * aborts with a NullPointerException naming its resource. Otherwise the root is stored both as the
 * private root and as the public frameLayout field. Only bind creates instances, since the
 * constructor is private.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameTwoTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Same object as the view returned by getRoot(), not a separate child.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  private FrameTwoTextBinding(@NonNull final FrameLayout rootView,
      @NonNull final ConstraintLayout contentLayout, @NonNull final FrameLayout frameLayout,
      @NonNull final AppCompatTextView subtitleText, @NonNull final AppCompatTextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameTwoTextBinding bind(@NonNull final View rootView) {
    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = 2131428629;
      final AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428630;
      final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428631;
      final AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This cast runs only after all three children were found, so a root of another type
      // surfaces as ClassCastException rather than the missing-view message.
      final FrameLayout frameLayout = (FrameLayout) rootView;

      return new FrameTwoTextBinding(frameLayout, contentLayout, frameLayout,
          subtitleText, titleText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
