/*
 * Exposes the views of a player layout on a ConstraintLayout root: text views, an image, a
 * FrameLayout, a SurfaceView, a Guideline, a media3 SubtitleView and an AspectRatioFrameLayout.
 * inflate builds the layout unattached, adds it to parent on request, and calls bind. bind looks
 * up eleven children by id in a fixed order and throws with the resource name of the first one
 * that is missing. Otherwise it returns a binding holding all of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView badgeView;

  @NonNull
  public final AppCompatTextView captionView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * Set from the labelView argument.
   */
  @NonNull
  public final AppCompatTextView homeFastIntroGradeMask;

  /**
   * Set from the subtitleView argument; this is a text view, unlike subtitleOverlay, which holds
   * the media3 SubtitleView.
   */
  @NonNull
  public final AppCompatTextView homeFastIntroLiveLabel;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Set from the surfaceView argument.
   */
  @NonNull
  public final SurfaceView homeFastIntroPreviewSurface;

  /**
   * A Guideline is a ConstraintLayout helper, yet it is required here like the other views, so
   * bind throws if it is absent.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SubtitleView subtitleOverlay;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AspectRatioFrameLayout aspectFrame;

  /**
   * Arguments follow bind's lookup order, and the root is cast in bind before it is passed.
   */
  private VideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView badgeView, @NonNull AppCompatTextView captionView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView labelView,
      @NonNull AppCompatTextView subtitleView, @NonNull FrameLayout frameContainer,
      @NonNull SurfaceView surfaceView, @NonNull Guideline guideline,
      @NonNull SubtitleView subtitleOverlay, @NonNull AppCompatTextView titleView,
      @NonNull AspectRatioFrameLayout aspectFrame) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.captionView = captionView;
    this.iconView = iconView;
    this.homeFastIntroGradeMask = labelView;
    this.homeFastIntroLiveLabel = subtitleView;
    this.frameContainer = frameContainer;
    this.homeFastIntroPreviewSurface = surfaceView;
    this.guideline = guideline;
    this.subtitleOverlay = subtitleOverlay;
    this.titleView = titleView;
    this.aspectFrame = aspectFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, and the view is attached below only when asked.
    View root = inflater.inflate(2131624054, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131427973;
      AppCompatTextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = 2131427974;
      AppCompatTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = 2131427975;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131427976;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131427977;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427978;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131427979;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = 2131427980;
      // The Guideline is found like any other child; a view with this id of another class fails
      // with ClassCastException at this assignment.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131427981;
      SubtitleView subtitleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (subtitleOverlay == null) {
        break missingId;
      }

      id = 2131427982;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131428708;
      // Checked last, so a missing aspect frame is reported only when the ten views before it are
      // all present.
      AspectRatioFrameLayout aspectFrame = ViewBindings.findChildViewById(rootView, id);
      if (aspectFrame == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all eleven
      // lookups succeeded.
      return new VideoPlayerBinding((ConstraintLayout) rootView, badgeView, captionView,
          iconView, labelView, subtitleView, frameContainer, surfaceView, guideline,
          subtitleOverlay, titleView, aspectFrame);
    }
    // For example, if the frame container is missing, the five text and image lookups before it
    // have passed, and id holds the frame container's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
