/*
 * Binds a player control overlay on a ConstraintLayout root: a loading progress bar, a guideline,
 * title and subtitle texts, a seek bar, two Group helpers and a nested layout bound through
 * TitleTextsBinding. bind resolves each child in order with the same break-on-null pattern. For
 * the nested layout, it first requires the view by ID and then delegates to TitleTextsBinding.bind
 * on that subtree. The result is built only after every lookup succeeds, so each public field,
 * including the nested binding, is non-null.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.welsavo.app.brivetec.tv.widget.PlayerSeekBar;

public final class PlayerControlBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final Group infoGroup;

  @NonNull
  public final PlayerSeekBar seekBar;

  /**
   * The nested layout is exposed as its own binding rather than as a raw view, so its children are
   * reached through timeBar's fields.
   */
  @NonNull
  public final TitleTextsBinding timeBar;

  @NonNull
  public final Group controlsGroup;

  private PlayerControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull Guideline guideline,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull Group infoGroup,
      @NonNull PlayerSeekBar seekBar, @NonNull TitleTextsBinding timeBar,
      @NonNull Group controlsGroup) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.guideline = guideline;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoGroup = infoGroup;
    this.seekBar = seekBar;
    this.timeBar = timeBar;
    this.controlsGroup = controlsGroup;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = 2131428363;
      ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131428364;
      // Guideline and Group draw nothing, but they are still looked up and required, so removing
      // either one from the layout makes bind throw.
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The container is taken from the root rather than looked up, so it cannot be missing. Its
      // position among the lookups does not change which ID gets reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131428366;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428367;
      AppCompatTextView subtitleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428368;
      Group infoGroup = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = 2131428369;
      PlayerSeekBar seekBar = (PlayerSeekBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131428370;
      View timeBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }
      // Any exception thrown by TitleTextsBinding.bind leaves this method directly and bypasses
      // the missing-view message below.
      TitleTextsBinding binding_timeBar = TitleTextsBinding.bind(timeBar);

      id = 2131428371;
      // This group is checked last. If both timeBar and this group are missing, id holds timeBar's
      // ID at the break, so only timeBar is reported.
      Group controlsGroup = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (controlsGroup == null) {
        break missingId;
      }

      return new PlayerControlBinding((ConstraintLayout) rootView, progressBar, guideline,
          container, titleText, subtitleText, infoGroup, seekBar, binding_timeBar, controlsGroup);
    }
    // Example: if everything is present except subtitleText, id is left at the subtitle's ID, and
    // the progress bar, guideline and title already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
