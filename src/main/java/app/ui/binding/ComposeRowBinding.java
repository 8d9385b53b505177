/*
 * Binds a ConstraintLayout row holding two text views, three ComposeView hosts and a divider, and
 * exposes each as a final public field. There is only a bind method, so the caller must already
 * own an inflated view whose root is a ConstraintLayout. bind looks up the six children in a fixed
 * order and stops at the first one that is absent, reporting that child's resource name. Otherwise
 * it wraps all of them at once, so an instance never holds a partial set of views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ComposeRowBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView descriptionTitle;

  /**
   * The three Compose fields receive the constructor's composeOne, composeTwo and composeThree in
   * that order, and descriptionTitle receives subtitleText.
   */
  @NonNull
  public final ComposeView playerSkipPrelude;

  @NonNull
  public final ComposeView playerSkipStay;

  @NonNull
  public final ComposeView playerSkipPostlude;

  @NonNull
  public final View dividerView;

  private ComposeRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull ComposeView composeOne, @NonNull ComposeView composeTwo,
      @NonNull ComposeView composeThree, @NonNull View dividerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionTitle = subtitleText;
    this.playerSkipPrelude = composeOne;
    this.playerSkipStay = composeTwo;
    this.playerSkipPostlude = composeThree;
    this.dividerView = dividerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = 2131428385;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428387;
      AppCompatTextView subtitleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428390;
      ComposeView composeOne = (ComposeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (composeOne == null) {
        break missingId;
      }

      id = 2131428391;
      ComposeView composeTwo = (ComposeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (composeTwo == null) {
        break missingId;
      }

      id = 2131428392;
      ComposeView composeThree = (ComposeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (composeThree == null) {
        break missingId;
      }

      id = 2131428600;
      // The divider is looked up as a plain View with no cast, so any view class carrying this ID
      // satisfies the check.
      View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all six children are found. A root
      // of the wrong type therefore surfaces as ClassCastException only when every child exists.
      return new ComposeRowBinding((ConstraintLayout) rootView, titleText, subtitleText,
          composeOne, composeTwo, composeThree, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
