/*
 * Holds typed references to the required views of one inflated detail layout whose root is a
 * ConstraintLayout. inflate builds the view tree and passes its root to bind. bind looks up
 * seventeen children by id in a fixed order and creates the binding only when all are present;
 * otherwise it throws on the first one absent. The root is kept privately for getRoot and again in
 * the public rootLayout field, and both are the same object.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class DetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Set from the constructor's titleText argument. Likewise quavoNiaDramaGroup comes from
   * groupInfo, quavoNiaDramaIntro from ratingText, quavoNiaLoading from progressBar and
   * quavoNiaQrCodeGroup from groupActions, so field and argument names do not match one to one.
   */
  @NonNull
  public final AppCompatTextView quavoNiaDramaActor;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final Group quavoNiaDramaGroup;

  @NonNull
  public final AppCompatImageView posterImage;

  @NonNull
  public final AppCompatImageView thumbImage;

  @NonNull
  public final AppCompatTextView quavoNiaDramaIntro;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView genreText;

  @NonNull
  public final ProgressBar quavoNiaLoading;

  @NonNull
  public final AppCompatImageView badgeIcon;

  /**
   * A child ConstraintLayout found by id beneath the root, so it is a separate object from
   * rootView and rootLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Group quavoNiaQrCodeGroup;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Same object as rootView, produced by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private, so only bind creates instances, and only after checking every view. Many arguments
   * share a type, so the positional order in bind's call must match this list exactly, or views
   * are silently wired to the wrong fields.
   */
  private DetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull Group groupInfo,
      @NonNull AppCompatImageView posterImage, @NonNull AppCompatImageView thumbImage,
      @NonNull AppCompatTextView ratingText, @NonNull AppCompatTextView durationText,
      @NonNull AppCompatTextView genreText, @NonNull ProgressBar progressBar,
      @NonNull AppCompatImageView badgeIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull Group groupActions, @NonNull AppCompatImageView playIcon,
      @NonNull AppCompatImageView shareIcon, @NonNull AppCompatTextView descriptionText,
      @NonNull AppCompatTextView footerText, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.quavoNiaDramaActor = titleText;
    this.subtitleText = subtitleText;
    this.quavoNiaDramaGroup = groupInfo;
    this.posterImage = posterImage;
    this.thumbImage = thumbImage;
    this.quavoNiaDramaIntro = ratingText;
    this.durationText = durationText;
    this.genreText = genreText;
    this.quavoNiaLoading = progressBar;
    this.badgeIcon = badgeIcon;
    this.contentLayout = contentLayout;
    this.quavoNiaQrCodeGroup = groupActions;
    this.playIcon = playIcon;
    this.shareIcon = shareIcon;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A non-null parent is needed when attachToParent is true, because addView is called on it. With
   * false, the parent, if any, only informs layout params.
   */
  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root. Attaching here would make it return
    // the parent instead, and bind would then search from the wrong view.
    View root = inflater.inflate(2131624065, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view. A root that is not a
   * ConstraintLayout fails with ClassCastException at the cast, which here runs only after every
   * lookup has succeeded.
   */
  @NonNull
  public static DetailHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // If the progress bar lookup returns null, id still holds the value assigned just before it.
    // The message below then names that view, and badgeIcon and the later lookups never run.
    missingId: {
      id = 2131428606;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131428607;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428608;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428609;
      Group groupInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo == null) {
        break missingId;
      }

      id = 2131428610;
      AppCompatImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = 2131428611;
      AppCompatImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131428612;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = 2131428613;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131428614;
      AppCompatTextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = 2131428616;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131428617;
      AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131428618;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428619;
      Group groupActions = ViewBindings.findChildViewById(rootView, id);
      if (groupActions == null) {
        break missingId;
      }

      id = 2131428620;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131428621;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131428622;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131428623;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Cast only once all lookups have passed. The constructor call below casts the same root
      // again for rootView.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new DetailHeaderBinding((ConstraintLayout) rootView, actionButton, titleText,
          subtitleText, groupInfo, posterImage, thumbImage, ratingText, durationText, genreText,
          progressBar, badgeIcon, contentLayout, groupActions, playIcon, shareIcon, descriptionText,
          footerText, rootLayout);
    }
    // getResourceName turns the stored id into a readable resource name, so the error points at
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
