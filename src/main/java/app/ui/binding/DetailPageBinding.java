/*
 * Gives typed access to a detail screen laid out in a ConstraintLayout: title, poster, rating,
 * year and genre rows, watch and share buttons, price and description text, several icons, a
 * circular ProgressBar and an embedded overlay. The inflate overloads build the tree from the
 * detail_page layout and hand it to bind. bind resolves seventeen children in a fixed order. The
 * overlay child is itself bound through LottieOverlayBinding, so its own children are checked in
 * the same pass. Any missing view stops creation with a NullPointerException naming its resource
 * ID.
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
 * Provides access to view-binding fields and utility accessors for DetailPageBinding.
 */
public final class DetailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView posterImage;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final AppCompatImageView ratingIcon;

  @NonNull
  public final AppCompatTextView yearText;

  @NonNull
  public final AppCompatImageView yearIcon;

  @NonNull
  public final AppCompatTextView genreText;

  @NonNull
  public final AppCompatImageView genreIcon;

  @NonNull
  public final MaterialButton watchButton;

  @NonNull
  public final AppCompatTextView priceText;

  /**
   * A nested binding rather than a view. Its views are those found under the detail_overlay child,
   * and that child's root is reachable through overlay.getRoot().
   */
  @NonNull
  public final LottieOverlayBinding overlay;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView playIcon;

  /**
   * This field is filled from the constructor parameter progressBar, which bind finds under the
   * detail_progress_circular ID. The field name matches neither of them.
   */
  @NonNull
  public final ProgressBar purchaseVipQrcodeLoading;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final AppCompatTextView descriptionText;

  /**
   * Private, so bind is the only way to build an instance. The arguments arrive in the same order
   * as bind looks the views up.
   */
  private DetailPageBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView titleText, @NonNull final AppCompatImageView posterImage,
      @NonNull final AppCompatTextView ratingText, @NonNull final AppCompatImageView ratingIcon,
      @NonNull final AppCompatTextView yearText, @NonNull final AppCompatImageView yearIcon,
      @NonNull final AppCompatTextView genreText, @NonNull final AppCompatImageView genreIcon,
      @NonNull final MaterialButton watchButton, @NonNull final AppCompatTextView priceText,
      @NonNull final LottieOverlayBinding overlay, @NonNull final MaterialButton shareButton,
      @NonNull final AppCompatImageView backIcon, @NonNull final AppCompatImageView playIcon,
      @NonNull final ProgressBar progressBar, @NonNull final AppCompatImageView badgeIcon,
      @NonNull final AppCompatTextView descriptionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.posterImage = posterImage;
    this.ratingText = ratingText;
    this.ratingIcon = ratingIcon;
    this.yearText = yearText;
    this.yearIcon = yearIcon;
    this.genreText = genreText;
    this.genreIcon = genreIcon;
    this.watchButton = watchButton;
    this.priceText = priceText;
    this.overlay = overlay;
    this.shareButton = shareButton;
    this.backIcon = backIcon;
    this.playIcon = playIcon;
    this.purchaseVipQrcodeLoading = progressBar;
    this.badgeIcon = badgeIcon;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull final LayoutInflater inflater) {
    // The no-parent overload forwards a null parent with attach set to false, so the parent null
    // check in the three-argument form is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is left to the
    // explicit addView below, so the value handed to bind is always the inflated root.
    final View root = inflater.inflate(R.layout.detail_page, parent, false);
    // A true attachToParent with a null parent fails on addView, because nothing checks parent
    // before the call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPageBinding bind(@NonNull final View rootView) {
    final AppCompatTextView titleText;
    final AppCompatImageView posterImage;
    final AppCompatTextView ratingText;
    final AppCompatImageView ratingIcon;
    final AppCompatTextView yearText;
    final AppCompatImageView yearIcon;
    final AppCompatTextView genreText;
    final AppCompatImageView genreIcon;
    final MaterialButton watchButton;
    final AppCompatTextView priceText;
    final LottieOverlayBinding overlay;
    final MaterialButton shareButton;
    final AppCompatImageView backIcon;
    final AppCompatImageView playIcon;
    final ProgressBar progressBar;
    final AppCompatImageView badgeIcon;
    final AppCompatTextView descriptionText;
    int id;
    // Every lookup sets id first. A break therefore always leaves id pointing at the view that was
    // not found, and no other path reaches the throw below.
    missingId: {
      id = R.id.detail_title_text;
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.detail_poster_image;
      posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.rating_text;
      ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.rating_icon;
      ratingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ratingIcon == null) {
        break missingId;
      }

      id = R.id.year_text;
      yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.year_icon;
      yearIcon = ViewBindings.findChildViewById(rootView, id);
      if (yearIcon == null) {
        break missingId;
      }

      id = R.id.genre_text;
      genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.genre_icon;
      genreIcon = ViewBindings.findChildViewById(rootView, id);
      if (genreIcon == null) {
        break missingId;
      }

      id = R.id.watch_button;
      watchButton = ViewBindings.findChildViewById(rootView, id);
      if (watchButton == null) {
        break missingId;
      }

      id = R.id.price_text;
      priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The overlay is found as a plain View and then bound separately. If it is present but lacks
      // one of its own children, LottieOverlayBinding.bind throws with that inner ID. The
      // exception leaves this method at once, without reaching the message built below.
      id = R.id.detail_overlay;
      final View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      // The nested bind runs before share_button is looked up. A broken overlay is therefore
      // reported ahead of any later missing view of this layout.
      overlay = LottieOverlayBinding.bind(overlayView);

      id = R.id.share_button;
      shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.back_icon;
      backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.play_icon;
      playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.detail_progress_circular;
      progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.description_text;
      descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // This line is reached only after all seventeen lookups and the nested overlay bind succeed.
      // The root is then cast to ConstraintLayout, which throws ClassCastException if the layout's
      // root is of another type.
      return new DetailPageBinding((ConstraintLayout) rootView, titleText, posterImage, ratingText,
          ratingIcon, yearText, yearIcon, genreText, genreIcon, watchButton, priceText, overlay,
          shareButton, backIcon, playIcon, progressBar, badgeIcon, descriptionText);
    }
    // The message carries the full resource name of the first missing ID, for example one ending
    // in id/price_text when the price view is the first absent one.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
