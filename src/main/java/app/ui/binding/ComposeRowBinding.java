package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Typed references to a row with a title, a subtitle, three ComposeViews and a divider. All fields
 * are non-null after bind.
 */
public final class ComposeRowBinding implements P3.a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ComposeView composeOne;

  @NonNull
  public final ComposeView composeTwo;

  @NonNull
  public final ComposeView composeThree;

  @NonNull
  public final View dividerView;

  private ComposeRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull ComposeView composeOne, @NonNull ComposeView composeTwo,
      @NonNull ComposeView composeThree, @NonNull View dividerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.composeOne = composeOne;
    this.composeTwo = composeTwo;
    this.composeThree = composeThree;
    this.dividerView = dividerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout. The cast runs only at construction, after all six lookups
   * succeed.
   */
  @NonNull
  public static ComposeRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = 2131428385;
      AppCompatTextView titleText = (AppCompatTextView) P3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428387;
      AppCompatTextView subtitleText = (AppCompatTextView) P3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428390;
      // Each ComposeView is only located here; the binding sets no composition content on any of
      // them.
      ComposeView composeOne = (ComposeView) P3.b_2.a(rootView, id);
      if (composeOne == null) {
        break missingId;
      }

      id = 2131428391;
      ComposeView composeTwo = (ComposeView) P3.b_2.a(rootView, id);
      if (composeTwo == null) {
        break missingId;
      }

      id = 2131428392;
      ComposeView composeThree = (ComposeView) P3.b_2.a(rootView, id);
      if (composeThree == null) {
        break missingId;
      }

      id = 2131428600;
      // The divider is taken as a plain View without a cast, so any widget type under this ID is
      // accepted.
      View dividerView = P3.b_2.a(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new ComposeRowBinding((ConstraintLayout) rootView, titleText, subtitleText,
          composeOne, composeTwo, composeThree, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
