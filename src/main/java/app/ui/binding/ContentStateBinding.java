/*
 * Binds the content_state layout, a ConstraintLayout holding text views, images, a progress bar, a
 * retry button and a constraint Group. inflate builds the tree and calls bind. bind looks up each
 * of these children by ID in order and fails on the first absent one with a NullPointerException
 * naming it. Three of them, loadingBar, retryButton and stateGroup, are stored under
 * login-prefixed field names that differ from their IDs.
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

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and non-null after construction, since bind checks each lookup
 * before the constructor runs.
 */
public final class ContentStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatImageView artImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Filled from the view with ID loadingBar.
   */
  @NonNull
  public final ProgressBar loginQrcodeLoading;

  /**
   * Filled from the view with ID retryButton.
   */
  @NonNull
  public final MaterialButton loginQrcodeRetry;

  /**
   * Filled from the view with ID stateGroup. As a ConstraintLayout Group, it can change the
   * visibility of the views it references together.
   */
  @NonNull
  public final Group loginQrcodeRetryGroup;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Arguments arrive in bind's lookup order, not field order. Most parameters are
   * AppCompatTextView, so a reordered call would still compile and put texts in the wrong fields.
   */
  private ContentStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionText, @NonNull AppCompatImageView artImage,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView countText,
      @NonNull AppCompatImageView iconImage, @NonNull ProgressBar loadingBar,
      @NonNull MaterialButton retryButton, @NonNull Group stateGroup,
      @NonNull AppCompatTextView detailText, @NonNull AppCompatImageView logoImage,
      @NonNull AppCompatTextView errorText, @NonNull AppCompatTextView footerText,
      @NonNull AppCompatTextView hintText, @NonNull AppCompatTextView infoText,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView timeText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.artImage = artImage;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.iconImage = iconImage;
    this.loginQrcodeLoading = loadingBar;
    this.loginQrcodeRetry = retryButton;
    this.loginQrcodeRetryGroup = stateGroup;
    this.detailText = detailText;
    this.logoImage = logoImage;
    this.errorText = errorText;
    this.footerText = footerText;
    this.hintText = hintText;
    this.infoText = infoText;
    this.labelText = labelText;
    this.messageText = messageText;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means no parent-derived layout params and no attaching.
   */
  @NonNull
  public static ContentStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and added only when attachToParent is true, which then requires
   * a non-null parent. bind runs in both cases, so a missing ID fails during inflate.
   */
  @NonNull
  public static ContentStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws. The root must be a ConstraintLayout, or the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static ContentStateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the failing ID in it. If actionText
    // through iconImage resolve but loadingBar does not, the message names loadingBar and no later
    // ID is checked.
    missingId: {
      id = R.id.actionText;
      // findChildViewById searches below rootView, not rootView itself. Each cast throws
      // ClassCastException if the view under that ID is of another type.
      AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.artImage;
      AppCompatImageView artImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (artImage == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countText;
      AppCompatTextView countText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.stateGroup;
      // A Group is a ConstraintLayout helper, but it still has an ID and is found the same way as
      // the visible views.
      Group stateGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (stateGroup == null) {
        break missingId;
      }

      id = R.id.detailText;
      AppCompatTextView detailText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.logoImage;
      AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.errorText;
      AppCompatTextView errorText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.footerText;
      AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.hintText;
      AppCompatTextView hintText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.infoText;
      AppCompatTextView infoText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.labelText;
      AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.messageText;
      AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.nameText;
      AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.timeText;
      AppCompatTextView timeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Argument order here must line up with the constructor's parameter list, which is where
      // each view is matched to its field.
      return new ContentStateBinding((ConstraintLayout) rootView, actionText, artImage,
          contentLayout, countText, iconImage, loadingBar, retryButton, stateGroup, detailText,
          logoImage, errorText, footerText, hintText, infoText, labelText, messageText, nameText,
          timeText);
    }
    // Reached only through a break. getResourceName turns the stored ID into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
