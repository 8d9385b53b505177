/*
 * Gives typed access to a player-controls layout in a ConstraintLayout: title, subtitle and
 * duration text, poster, thumbnail, badge, logo and close images, play and favorite buttons, a
 * ProgressBar and a nested overlay binding. The inflate overloads create the tree from the
 * player_controls2 layout and pass it to bind. bind resolves every child in a fixed order, binding
 * the overlay child through LottieOverlayBinding along the way. It returns only a fully filled
 * binding and otherwise throws naming the first missing resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

/**
 * Provides access to view-binding fields and utility accessors for PlayerControlsBinding2.
 */
public final class PlayerControlsBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView posterImage;

  @NonNull
  public final MaterialButton playButton;

  @NonNull
  public final AppCompatTextView durationText;

  /**
   * Built by LottieOverlayBinding.bind from the child under controls_overlay. Its four views
   * belong to that child's subtree, not directly to this root.
   */
  @NonNull
  public final LottieOverlayBinding overlay;

  @NonNull
  public final MaterialButton favoriteButton;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null. The
   * argument order matches the lookup order in bind.
   */
  private PlayerControlsBinding2(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView titleText, @NonNull final AppCompatImageView posterImage,
      @NonNull final MaterialButton playButton, @NonNull final AppCompatTextView durationText,
      @NonNull final LottieOverlayBinding overlay, @NonNull final MaterialButton favoriteButton,
      @NonNull final AppCompatImageView thumbnailImage,
      @NonNull final AppCompatImageView badgeImage, @NonNull final AppCompatImageView logoImage,
      @NonNull final ProgressBar progressBar, @NonNull final AppCompatImageView closeIcon,
      @NonNull final AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.posterImage = posterImage;
    this.playButton = playButton;
    this.durationText = durationText;
    this.overlay = overlay;
    this.favoriteButton = favoriteButton;
    this.thumbnailImage = thumbnailImage;
    this.badgeImage = badgeImage;
    this.logoImage = logoImage;
    this.progressBar = progressBar;
    this.closeIcon = closeIcon;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding2 inflate(@NonNull final LayoutInflater inflater) {
    // A null parent with attach set to false means the returned root is detached and has no parent
    // layout params. Adding it to the hierarchy is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with the real parent but attach set to false applies the parent's layout params
    // while keeping the return value as the new root. That root is what bind needs.
    final View root = inflater.inflate(R.layout.player_controls2, parent, false);
    if (attachToParent) {
      // There is no null check on parent here, so attachToParent being true must be paired with a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding2 bind(@NonNull final View rootView) {
    final AppCompatTextView titleText;
    final AppCompatImageView posterImage;
    final MaterialButton playButton;
    final AppCompatTextView durationText;
    final LottieOverlayBinding overlay;
    final MaterialButton favoriteButton;
    final AppCompatImageView thumbnailImage;
    final AppCompatImageView badgeImage;
    final AppCompatImageView logoImage;
    final ProgressBar progressBar;
    final AppCompatImageView closeIcon;
    final AppCompatTextView subtitleText;
    int id;
    // Each ID is written to id before its search. The single throw after the block can then report
    // whichever lookup failed without a separate message per view.
    missingId: {
      id = R.id.controls_title_text;
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This looks up poster_image, a different ID from the detail_poster_image used by
      // DetailPageBinding. The two layouts must declare their own IDs to bind.
      id = R.id.poster_image;
      posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.play_button;
      playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.duration_text;
      durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // Found first as a plain View because its fields come from the nested binding, not from this
      // lookup.
      id = R.id.controls_overlay;
      final View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      // If the overlay lacks one of its own children, the nested bind throws at once with that
      // child's ID. The favorite button and the later views are then never searched.
      overlay = LottieOverlayBinding.bind(overlayView);

      id = R.id.favorite_button;
      favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.badge_image;
      badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The ProgressBar is bound under progress_circular here, while DetailPageBinding uses
      // detail_progress_circular.
      id = R.id.progress_circular;
      progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.close_icon;
      closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.controls_subtitle_text;
      subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all eleven direct lookups and the nested overlay bind succeed. The
      // ConstraintLayout cast on the root is the last point that can throw.
      return new PlayerControlsBinding2((ConstraintLayout) rootView, titleText, posterImage,
          playButton, durationText, overlay, favoriteButton, thumbnailImage, badgeImage, logoImage,
          progressBar, closeIcon, subtitleText);
    }
    // For example, if close_icon is the first absent view, id still holds R.id.close_icon and the
    // message ends with its entry name. controls_subtitle_text is not checked.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
