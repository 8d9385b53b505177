/*
 * Binds the card_progress layout to typed fields. inflate creates the view tree and then calls
 * bind. bind looks up six child views by ID in a fixed order and throws on the first one that is
 * absent. The root ConstraintLayout is stored twice, as rootView and as footerLayout, because no
 * child lookup is made for that field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class CardProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView adapterEpisodeImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView adapterEpisodeLabel;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ProgressBar adapterEpisodeProgress;

  @NonNull
  public final ShapeableImageView adapterEpisodeProgressMask;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Parameters arrive in bind's lookup order, and several are stored under different field names:
   * avatar becomes adapterEpisodeImage, titleText becomes adapterEpisodeLabel, loadingBar becomes
   * adapterEpisodeProgress and thumbnail becomes adapterEpisodeProgressMask.
   */
  private CardProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull ProgressBar loadingBar, @NonNull ShapeableImageView thumbnail,
      @NonNull ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.adapterEpisodeImage = avatar;
    this.contentLayout = contentLayout;
    this.adapterEpisodeLabel = titleText;
    this.subtitleText = subtitleText;
    this.adapterEpisodeProgress = loadingBar;
    this.adapterEpisodeProgressMask = thumbnail;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached manually afterwards, so that inflate binds the
    // card root rather than the parent it would otherwise return.
    View root = inflater.inflate(R.layout.card_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardProgressBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, with id
    // still holding the ID that was not found.
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // footerLayout reuses the root view cast to ConstraintLayout. It is not a separate child
      // lookup, so it can never trigger the missing-ID error.
      ConstraintLayout footerLayout = (ConstraintLayout) rootView;

      return new CardProgressBinding((ConstraintLayout) rootView, avatar, contentLayout, titleText,
          subtitleText, loadingBar, thumbnail, footerLayout);
    }
    // This is reached only through a break. getResourceName turns the failing numeric ID into its
    // package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
